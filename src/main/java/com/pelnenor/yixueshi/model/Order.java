/*
 * Describes an order for a course: order number, state strings, amounts, course and organization
 * details, location, the buyer's name and phone, and three timestamps. It is a plain bean with one
 * getter and setter per field, no CREATOR, and no validation or derived values.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：订单
 */
public class Order {
    private String orderNumber;
    /**
     * orderState, useState and paymentType are strings with no set of values checked here; setting
     * one does not change another.
     */
    private String orderState;
    private String useState;
    private String paymentType;
    /**
     * orderMoney and tuition are Strings; nothing here compares them or computes one from the
     * other, so arithmetic needs parsing by the caller.
     */
    private String orderMoney;
    private String tuition;
    private String courseId;
    private String courseName;
    private String cover;
    private String orgName;
    private String orgPhone;
    private String orgAddress;
    /**
     * latitude and longitude are doubles defaulting to 0.0, so an unset location reads as 0.0, 0.0
     * rather than null. Organization keeps its coordinates as Strings, so moving values between
     * the two needs conversion.
     */
    private double latitude;
    private double longitude;
    private String realName;
    private String phone;
    /**
     * orderTime, payTime and useTime are raw strings, null until set; nothing checks that they
     * come in order.
     */
    private String orderTime;
    private String payTime;
    private String useTime;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getUseState() {
        return useState;
    }

    public void setUseState(String useState) {
        this.useState = useState;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getTuition() {
        return tuition;
    }

    public void setTuition(String tuition) {
        this.tuition = tuition;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgPhone() {
        return orgPhone;
    }

    public void setOrgPhone(String orgPhone) {
        this.orgPhone = orgPhone;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
