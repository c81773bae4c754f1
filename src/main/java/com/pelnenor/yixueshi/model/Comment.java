/*
 * Holds one comment: its id, the author's number, name and head image, creation stamp, text, the
 * name of the user it replies to, a reply count and the like state. It travels as a ParcelableBean
 * through a JsonCreator for Comment.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：评论
 */
public class Comment extends ParcelableBean {
    /**
     * Parcelable requires this public static CREATOR; it is tied to Comment.class.
     */
    public static final Creator<Comment> CREATOR = new JsonCreator<>(Comment.class);

    private String commentId;
    private String userNo;
    private String userName;
    private String headImg;
    /**
     * The creation time is a string that is not parsed here.
     */
    private String createStamp;
    private String content;
    /**
     * Null unless set; replyNumber is kept apart from it and is not checked against it.
     */
    private String replyUserName;
    private int replyNumber;
    private boolean like;
    /**
     * like and likeNum are separate fields. setLike leaves likeNum unchanged, so a caller that
     * toggles a like must update both.
     */
    private int likeNum;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public int getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(int replyNumber) {
        this.replyNumber = replyNumber;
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
}
