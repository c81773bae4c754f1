/*
 * Describes a course: its id, name, price, sign-up window, remaining places, introduction text,
 * detail link and list of addresses. A CREATOR is built by JsonCreator for this class. Every field
 * has a plain getter and setter with no checks.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：课程
 */
public class Course extends ParcelableBean {
    /**
     * The type argument and the class literal must both name Course, which keeps the Creator's
     * type and the class it is made from in agreement.
     */
    public static final Creator<Course> CREATOR = new JsonCreator<>(Course.class);

    private String id;
    private String name;
    /**
     * price is a String, not a number, so any arithmetic or comparison needs parsing by the
     * caller.
     */
    private String price;
    /**
     * signUpStart and signUpEnd are unparsed strings; nothing checks that the start comes before
     * the end.
     */
    private String signUpStart;
    private String signUpEnd;
    /**
     * remainingNum is not tied to the sign-up window or to any other field; it holds whatever is
     * set and is 0 by default.
     */
    private int remainingNum;
    private String introduce;
    private String detailUrl;
    /**
     * The address list is stored and returned as the same reference, so later edits to it show
     * through, and it is null until set.
     */
    private List<Address> addressList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSignUpStart() {
        return signUpStart;
    }

    public void setSignUpStart(String signUpStart) {
        this.signUpStart = signUpStart;
    }

    public String getSignUpEnd() {
        return signUpEnd;
    }

    public void setSignUpEnd(String signUpEnd) {
        this.signUpEnd = signUpEnd;
    }

    public int getRemainingNum() {
        return remainingNum;
    }

    public void setRemainingNum(int remainingNum) {
        this.remainingNum = remainingNum;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }
}
