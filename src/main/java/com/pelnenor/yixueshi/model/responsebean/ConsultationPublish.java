/*
 * Holds the result of publishing a consultation: category ids and names, a title, two rich-text
 * block lists and the invited user numbers. Every id is kept as a String, including those the
 * sample shows as numbers. The class has only accessors, so no field is validated, defaulted or
 * derived here.
 */
package com.pelnenor.yixueshi.model.responsebean;

import com.pelnenor.yixueshi.model.RichTextBlock;

import java.util.List;

/**
 * @Description: consultation publish response
 */

public class ConsultationPublish {

    /**
     * categoryId : 7
     * categoryMainId : 1
     * categoryMainName : 推拿手法 康复保健/慢性病
     * categoryName : 糖尿病
     * consultationTypeId : 1
     * dto : [{"type":2,"value":""}]
     * dtos : [{"type":2,"value":""}]
     * expertUserNo : 15
     * id : 页面跳转使用，为这次会诊的类型。
     * invitationUserNo : [15,25,40]
     * orderNumber : 订单编号
     * title : 测试测试
     */

    private String categoryId;
    private String categoryMainId;
    private String categoryMainName;
    private String categoryName;
    private String consultationTypeId;
    private String expertUserNo;
    private String orderNumber;
    private String id;
    /**
     * activityId does not appear in the sample above and stays null unless set.
     */
    private String activityId;
    private String title;
    /**
     * dto and dtos are separate lists of the same element type, and setting one never changes the
     * other.
     */
    private List<RichTextBlock> dto;
    private List<RichTextBlock> dtos;
    /**
     * Held as strings, although the sample above lists bare numbers.
     */
    private List<String> invitationUserNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this object. getDto
     * and getInvitationUserNo behave the same way.
     */
    public List<RichTextBlock> getDtos() {
        return dtos;
    }

    public void setDtos(List<RichTextBlock> dtos) {
        this.dtos = dtos;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryMainName() {
        return categoryMainName;
    }

    public void setCategoryMainName(String categoryMainName) {
        this.categoryMainName = categoryMainName;
    }

    public String getCategoryMainId() {
        return categoryMainId;
    }

    public void setCategoryMainId(String categoryMainId) {
        this.categoryMainId = categoryMainId;
    }

    public List<RichTextBlock> getDto() {
        return dto;
    }

    public void setDto(List<RichTextBlock> dto) {
        this.dto = dto;
    }

    public List<String> getInvitationUserNo() {
        return invitationUserNo;
    }

    public void setInvitationUserNo(List<String> invitationUserNo) {
        this.invitationUserNo = invitationUserNo;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getConsultationTypeId() {
        return consultationTypeId;
    }

    public void setConsultationTypeId(String consultationTypeId) {
        this.consultationTypeId = consultationTypeId;
    }

    public String getExpertUserNo() {
        return expertUserNo;
    }

    public void setExpertUserNo(String expertUserNo) {
        this.expertUserNo = expertUserNo;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
