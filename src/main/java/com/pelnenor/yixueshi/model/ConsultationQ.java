/*
 * Holds one question from the question-and-answer feature as a plain mutable bean: its identity
 * and text, the asker's details, follow flags, category references and counters. Each field is
 * read and written only through its own getter and setter. There is no validation, no derived
 * value and no rule between fields, so any mix of values can be stored. Unset fields keep Java
 * defaults: null for the strings and the list, false for the two flags, and 0 for the counters.
 */
package com.pelnenor.yixueshi.model;

import java.util.List;

/**
 * 描述：问答的问题详情
 */
public class ConsultationQ {
    private String problemId;
    private String title;
    private String content;
    private String userNo;
    private String name;
    private String portrait;
    /**
     * time is kept as a raw String; nothing here parses or formats it, so callers own its format
     * and any time-zone handling.
     */
    private String time;
    /**
     * followUser and followState are independent booleans; setting one never changes the other,
     * and both read false until set.
     */
    private boolean followUser;
    private boolean followState;
    /**
     * The setter keeps the caller's list reference and the getter returns that same reference, so
     * later changes to the list show through here, and a null list stays null.
     */
    private List<String> followPortrait;
    /**
     * Counters are plain ints with no range checks, so negative values are stored as given; no
     * counter is updated from another, e.g. setting answerNumber to 3 leaves viewNum at whatever
     * it held.
     */
    private int attentionNum;
    /**
     * categoryId, categoryMainId and categoryName are stored separately; nothing keeps the name in
     * step with either id.
     */
    private String categoryId;
    private String categoryMainId;
    private String categoryName;
    private int viewNum;
    private int answerNumber;
    private int forwardNum;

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

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isFollowUser() {
        return followUser;
    }

    public void setFollowUser(boolean followUser) {
        this.followUser = followUser;
    }

    public boolean isFollowState() {
        return followState;
    }

    public void setFollowState(boolean followState) {
        this.followState = followState;
    }

    public List<String> getFollowPortrait() {
        return followPortrait;
    }

    public void setFollowPortrait(List<String> followPortrait) {
        this.followPortrait = followPortrait;
    }

    public int getAttentionNum() {
        return attentionNum;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryMainId() {
        return categoryMainId;
    }

    public void setCategoryMainId(String categoryMainId) {
        this.categoryMainId = categoryMainId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getAnswerNumber() {
        return answerNumber;
    }

    public void setAnswerNumber(int answerNumber) {
        this.answerNumber = answerNumber;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }
}
