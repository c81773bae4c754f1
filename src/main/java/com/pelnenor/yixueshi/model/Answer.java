/*
 * Carries one answer to a question: the ids of the answer and its question, title and text, author
 * and category names, image, video and cover links, and counters. It is a ParcelableBean rebuilt
 * through a JsonCreator bound to Answer, and each setter stores its value with no checks.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：问答的回答
 */
public class Answer extends ParcelableBean {
    /**
     * Parcelable requires this public static CREATOR field; it is tied to Answer.class.
     */
    public static final Creator<Answer> CREATOR = new JsonCreator<>(Answer.class);

    private String answerId;
    /**
     * problemId ties the answer to its question; both ids are strings, so they are kept exactly as
     * received.
     */
    private String problemId;
    private String title;
    private String content;
    private String name;
    private String categoryName;
    private String imageUrl;
    private String videoUrl;
    /**
     * coverMap is stored alongside videoUrl; nothing here checks that either is set or that they
     * go together.
     */
    private String coverMap;
    /**
     * answerNumber is independent of the other counters; nothing here derives one counter from
     * another.
     */
    private int answerNumber;
    /**
     * A bare int whose values are given no meaning in this class.
     */
    private int supportOrOpposition;
    /**
     * The counters are ints that start at 0 when never set, and the setters accept any value,
     * negative included.
     */
    private int supportNum;
    private int commentNum;
    private int viewNum;
    private int forwardNum;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverMap() {
        return coverMap;
    }

    public void setCoverMap(String coverMap) {
        this.coverMap = coverMap;
    }

    public int getAnswerNumber() {
        return answerNumber;
    }

    public void setAnswerNumber(int answerNumber) {
        this.answerNumber = answerNumber;
    }

    public int getSupportOrOpposition() {
        return supportOrOpposition;
    }

    public void setSupportOrOpposition(int supportOrOpposition) {
        this.supportOrOpposition = supportOrOpposition;
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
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

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }
}
