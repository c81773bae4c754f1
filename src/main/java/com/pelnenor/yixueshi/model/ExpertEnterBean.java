/*
 * Carries an expert's enrollment data between Android components by implementing Parcelable. It
 * holds the same nineteen profile fields as ExpertProfileResponse plus aqTypeIds, atoip, reEnter
 * and depositAmount, each with a plain getter and setter. writeToParcel flattens all twenty-three
 * fields in one fixed order. The protected Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Any field that is added or moved must be changed in both methods
 * together, or later values land in the wrong fields.
 */
package com.pelnenor.yixueshi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ExpertEnterBean implements Parcelable {

    private String categoryId;
    private String cerFrontUrl;
    private String cerReverseUrl;
    private String credentialUrl;
    private String credentials;
    private String educational;
    private String honors;
    private String idCardNo;
    private String introduce;
    private boolean isSCC;
    private String jobTitle;
    private String mainCategoryId;
    private String name;
    private String otherIntro;
    private String socialContrib;
    private String videoUrl;
    //aq type ids
    private List<String> aqTypeIds;
    /**
     * Declared as ArrayList, unlike aqTypeIds, which is declared as List. After unparceling, both
     * hold ArrayList instances built by createStringArrayList.
     */
    private ArrayList<String> atoip;
    //是否重新入驻
    private boolean reEnter;
    //保证金
    private double depositAmount;
    //分类一名称
    private String mainCategoryName;
    //分类二名称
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

    public List<String> getAqTypeIds() {
        return aqTypeIds;
    }

    public void setAqTypeIds(List<String> aqTypeIds) {
        this.aqTypeIds = aqTypeIds;
    }

    public ArrayList<String> getAtoip() {
        return atoip;
    }

    public void setAtoip(ArrayList<String> atoip) {
        this.atoip = atoip;
    }

    public boolean isReEnter() {
        return reEnter;
    }

    public void setReEnter(boolean reEnter) {
        this.reEnter = reEnter;
    }

    /**
     * Kept as a double and parceled with writeDouble, so the exact value round-trips. No rounding
     * or currency scale is applied anywhere in this class.
     */
    public double getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(double depositAmount) {
        this.depositAmount = depositAmount;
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

    public List<KeyValue> getAqTypes() {
        return aqTypes;
    }

    public void setAqTypes(List<KeyValue> aqTypes) {
        this.aqTypes = aqTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryId);
        dest.writeString(this.cerFrontUrl);
        dest.writeString(this.cerReverseUrl);
        dest.writeString(this.credentialUrl);
        dest.writeString(this.credentials);
        dest.writeString(this.educational);
        dest.writeString(this.honors);
        dest.writeString(this.idCardNo);
        dest.writeString(this.introduce);
        // Example: isSCC true writes byte 1, and the constructor turns it back into true because 1
        // != 0. False writes 0.
        dest.writeByte(this.isSCC ? (byte) 1 : (byte) 0);
        dest.writeString(this.jobTitle);
        dest.writeString(this.mainCategoryId);
        dest.writeString(this.name);
        dest.writeString(this.otherIntro);
        dest.writeString(this.socialContrib);
        dest.writeString(this.videoUrl);
        dest.writeStringList(this.aqTypeIds);
        dest.writeStringList(this.atoip);
        dest.writeByte(this.reEnter ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.depositAmount);
        dest.writeString(this.mainCategoryName);
        dest.writeString(this.categoryName);
        dest.writeTypedList(this.aqTypes);
    }

    /**
     * Leaves every reference null, both booleans false and depositAmount 0.0. It must stay
     * declared, because the Parcel constructor suppresses the implicit no-argument one.
     */
    public ExpertEnterBean() {
    }

    /**
     * Reads strictly in the order writeToParcel wrote: sixteen values with the isSCC byte among
     * them, then the two string lists, the reEnter byte, the double, two strings and the typed
     * list. Reading out of order can silently shift values into the wrong fields.
     */
    protected ExpertEnterBean(Parcel in) {
        this.categoryId = in.readString();
        this.cerFrontUrl = in.readString();
        this.cerReverseUrl = in.readString();
        this.credentialUrl = in.readString();
        this.credentials = in.readString();
        this.educational = in.readString();
        this.honors = in.readString();
        this.idCardNo = in.readString();
        this.introduce = in.readString();
        // Any nonzero byte reads as true, not only 1.
        this.isSCC = in.readByte() != 0;
        this.jobTitle = in.readString();
        this.mainCategoryId = in.readString();
        this.name = in.readString();
        this.otherIntro = in.readString();
        this.socialContrib = in.readString();
        this.videoUrl = in.readString();
        // Yields an ArrayList even though the field type is List, and yields null when a null list
        // was written.
        this.aqTypeIds = in.createStringArrayList();
        this.atoip = in.createStringArrayList();
        this.reEnter = in.readByte() != 0;
        this.depositAmount = in.readDouble();
        this.mainCategoryName = in.readString();
        this.categoryName = in.readString();
        // Rebuilds each element through KeyValue.CREATOR into a new ArrayList.
        this.aqTypes = in.createTypedArrayList(KeyValue.CREATOR);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, so its name and its
     * public static final modifiers must stay.
     */
    public static final Parcelable.Creator<ExpertEnterBean> CREATOR = new Parcelable.Creator<ExpertEnterBean>() {
        @Override
        public ExpertEnterBean createFromParcel(Parcel source) {
            return new ExpertEnterBean(source);
        }

        @Override
        public ExpertEnterBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls, used when an array of this
            // type is read from a Parcel.
            return new ExpertEnterBean[size];
        }
    };
}
