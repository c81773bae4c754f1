/*
 * Describes an organization profile: its ids and text, ranking and popularity figures, a minimum
 * price, an address and coordinates, and six lists (Category, Stage, Feature, Address, Teacher and
 * BannerListBean). Every list is stored and returned by reference and is null until set. Nothing
 * here computes one field from another. The class has a CREATOR built by JsonCreator for
 * Organization, while the nested BannerListBean has none.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：机构
 */
public class Organization extends ParcelableBean {
    /**
     * CREATOR is typed to Organization and built from Organization.class; both names must match.
     */
    public static final Creator<Organization> CREATOR = new JsonCreator<>(Organization.class);

    /**
     * id and orgId are separate strings; nothing keeps them equal or chooses between them.
     */
    private String id;
    private String orgId;
    private String name;
    private String icon;
    private String cover;
    private String introduce;
    private String detailUrl;
    /**
     * top and topRegionType are strings with no validation or set of values checked here.
     */
    private String top;
    private String topRegionType;
    /**
     * rankChange has no sign check, so a negative change is stored as is; it is 0 until set.
     */
    private int rankChange;
    /**
     * hotNum, preview, sharedNum and signUpNum are independent counters, each 0 until set and
     * never updated from one another.
     */
    private int hotNum;
    private int preview;
    private int sharedNum;
    private int signUpNum;
    /**
     * distance is a String set from outside; it is not computed from latitude and longitude here.
     */
    private String distance;
    /**
     * minPrice is a double, 0.0 until set, and is not derived from any course or list in this
     * class.
     */
    private double minPrice;
    private String address;
    /**
     * latitude and longitude are Strings, null until set, and must be parsed before any distance
     * maths.
     */
    private String latitude;
    private String longitude;
    /**
     * Each list keeps the caller's reference, so later edits to it show through here.
     */
    private List<Category> categoryList;
    private List<Stage> stageList;
    private List<Feature> featureList;
    private List<Address> addressList;
    private List<Teacher> teacherList;
    private List<BannerListBean> bannerList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getTopRegionType() {
        return topRegionType;
    }

    public void setTopRegionType(String topRegionType) {
        this.topRegionType = topRegionType;
    }

    public int getRankChange() {
        return rankChange;
    }

    public void setRankChange(int rankChange) {
        this.rankChange = rankChange;
    }

    public int getHotNum() {
        return hotNum;
    }

    public void setHotNum(int hotNum) {
        this.hotNum = hotNum;
    }

    public int getPreview() {
        return preview;
    }

    public void setPreview(int preview) {
        this.preview = preview;
    }

    public int getSharedNum() {
        return sharedNum;
    }

    public void setSharedNum(int sharedNum) {
        this.sharedNum = sharedNum;
    }

    public int getSignUpNum() {
        return signUpNum;
    }

    public void setSignUpNum(int signUpNum) {
        this.signUpNum = signUpNum;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<Category> categoryList) {
        this.categoryList = categoryList;
    }

    public List<Stage> getStageList() {
        return stageList;
    }

    public void setStageList(List<Stage> stageList) {
        this.stageList = stageList;
    }

    public List<Feature> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<Feature> featureList) {
        this.featureList = featureList;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    public List<Teacher> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<Teacher> teacherList) {
        this.teacherList = teacherList;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Holds only a banner image URL string; it is a static nested bean with no CREATOR.
     */
    public static class BannerListBean {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
