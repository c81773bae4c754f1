/*
 * Holds one feed post: author number, name and head image, creation stamp, follow and like flags,
 * counters, category and place names, text, picture and video links, and the users who liked it.
 * It is Parcelable through a JsonCreator for Blog. Each liker is a LikeUserListBean that holds a
 * user number and a head image.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：动态
 */
public class Blog extends ParcelableBean {
    /**
     * The public static CREATOR that Parcelable requires, tied to Blog.class.
     */
    public static final Creator<Blog> CREATOR = new JsonCreator<>(Blog.class);

    private String id;
    private String userNo;
    private String userName;
    private String headImg;
    /**
     * The creation time is kept as a string; nothing here parses or formats it.
     */
    private String createStamp;
    private boolean follow;
    /**
     * like, likeNum and likeUserList are separate fields. setLike changes neither the count nor
     * the list, so a caller that toggles a like must update all three itself.
     */
    private boolean like;
    private int likeNum;
    private int commentNum;
    private int viewNum;
    private String categoryMain;
    private String category;
    private String provinceName;
    private String cityName;
    private String content;
    /**
     * Null when never set; the getter returns this same list, so a caller's changes to it show in
     * the post.
     */
    private List<String> picResources;
    private String videoResource;
    /**
     * videoCover is kept apart from videoResource; nothing here requires one when the other is
     * set.
     */
    private String videoCover;
    /**
     * Holds LikeUserListBean entries rather than full users, so only a number and a head image are
     * known for each liker.
     */
    private List<LikeUserListBean> likeUserList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getCreateStamp() {
        return createStamp;
    }

    public void setCreateStamp(String createStamp) {
        this.createStamp = createStamp;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getCategoryMain() {
        return categoryMain;
    }

    public void setCategoryMain(String categoryMain) {
        this.categoryMain = categoryMain;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPicResources() {
        return picResources;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setPicResources(List<String> picResources) {
        this.picResources = picResources;
    }

    public String getVideoResource() {
        return videoResource;
    }

    public void setVideoResource(String videoResource) {
        this.videoResource = videoResource;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public List<LikeUserListBean> getLikeUserList() {
        return likeUserList;
    }

    public void setLikeUserList(List<LikeUserListBean> likeUserList) {
        this.likeUserList = likeUserList;
    }

    /**
     * Static nested, so it can be created without a Blog instance; it has no CREATOR of its own.
     */
    public static class LikeUserListBean {
        private String userNo;
        private String headImg;

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }
    }
}
