/*
 * Holds an expert's profile: identity-document and certificate URLs, education and title codes,
 * introduction texts, category ids and names, and a list of KeyValue items. Its nineteen fields
 * match nineteen of ExpertEnterBean's by name and type. Unlike that class, it is not Parcelable,
 * so it cannot be written to a Parcel directly. Each getter returns the stored value and each
 * setter replaces it, with no other logic.
 */
package com.pelnenor.yixueshi.model.responsebean;

import com.pelnenor.yixueshi.model.KeyValue;

import java.util.List;

public class ExpertProfileResponse {

    /**
     * categoryId : 专长编号
     * cerFrontUrl : 身份证正面
     * cerReverseUrl : 身份证反面
     * credentialUrl : 执业证
     * credentials : 民族
     * educational : 学历编号
     * honors : 个人荣誉
     * idCardNo : 证件号
     * introduce : 个人简介
     * isSCC : 是否暂无职称
     * jobTitle : 职称编号
     * mainCategoryId : 类目编号
     * name : 姓名
     * otherIntro : 其他介绍
     * socialContrib : 社会贡献
     * videoUrl : 上传视频
     * mainCategoryName: 分类一名称
     * categoryName：分类二名称
     * aqTypes：擅长问题
     */

    private String categoryId;
    /**
     * cerFrontUrl, cerReverseUrl, credentialUrl and videoUrl are stored strings only, and nothing
     * here fetches or checks them.
     */
    private String cerFrontUrl;
    private String cerReverseUrl;
    private String credentialUrl;
    private String credentials;
    /**
     * Numbered codes such as educational and jobTitle are kept as String, so no numeric range is
     * enforced here.
     */
    private String educational;
    private String honors;
    /**
     * idCardNo is plain text, with no masking or format check in this class.
     */
    private String idCardNo;
    private String introduce;
    /**
     * A primitive boolean, so it reads false when never set. The getter is isSCC() and the setter
     * is setSCC(), not setIsSCC().
     */
    private boolean isSCC;
    private String jobTitle;
    private String mainCategoryId;
    private String name;
    private String otherIntro;
    private String socialContrib;
    private String videoUrl;
    //分类名称
    private String mainCategoryName;
    //二级分类
    private String categoryName;
    //擅长问题
    private List<KeyValue> aqTypes;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCerFrontUrl() {
        return cerFrontUrl;
    }

    public void setCerFrontUrl(String cerFrontUrl) {
        this.cerFrontUrl = cerFrontUrl;
    }

    public String getCerReverseUrl() {
        return cerReverseUrl;
    }

    public void setCerReverseUrl(String cerReverseUrl) {
        this.cerReverseUrl = cerReverseUrl;
    }

    public String getCredentialUrl() {
        return credentialUrl;
    }

    public void setCredentialUrl(String credentialUrl) {
        this.credentialUrl = credentialUrl;
    }

    public String getCredentials() {
        return credentials;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public String getEducational() {
        return educational;
    }

    public void setEducational(String educational) {
        this.educational = educational;
    }

    public String getHonors() {
        return honors;
    }

    public void setHonors(String honors) {
        this.honors = honors;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public boolean isSCC() {
        return isSCC;
    }

    /**
     * The parameter SCC differs from the field name, so the bare assignment reaches the field
     * without needing this.
     */
    public void setSCC(boolean SCC) {
        isSCC = SCC;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getMainCategoryId() {
        return mainCategoryId;
    }

    public void setMainCategoryId(String mainCategoryId) {
        this.mainCategoryId = mainCategoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherIntro() {
        return otherIntro;
    }

    public void setOtherIntro(String otherIntro) {
        this.otherIntro = otherIntro;
    }

    public String getSocialContrib() {
        return socialContrib;
    }

    public void setSocialContrib(String socialContrib) {
        this.socialContrib = socialContrib;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getMainCategoryName() {
        return mainCategoryName;
    }

    public void setMainCategoryName(String mainCategoryName) {
        this.mainCategoryName = mainCategoryName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the stored list, not a copy, and the result may be null, so code that iterates it
     * needs a null check.
     */
    public List<KeyValue> getAqTypes() {
        return aqTypes;
    }

    public void setAqTypes(List<KeyValue> aqTypes) {
        this.aqTypes = aqTypes;
    }
}
