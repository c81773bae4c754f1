/*
 * Holds one answer together with the question it belongs to, as a plain mutable bean with one
 * getter and setter per field and no checks. Some fields share names with ConsultationQ
 * (problemId, title, categoryId, categoryMainId, viewNum, forwardNum), but nothing links the two
 * classes, so each is filled on its own. The question text is held in problemContent and the
 * answer text in answerContent. The follow flag is named follow, where ConsultationQ uses
 * followState. Unset strings read null, flags false and counts 0.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：问答的回答详情
 */
public class ConsultationQA {
    /**
     * problemId ties the answer to its question and answerId identifies the answer itself; both
     * are plain strings and nothing checks that either is set.
     */
    private String problemId;
    private String answerId;
    private String title;
    private String problemContent;
    private String answerContent;
    private String userNo;
    private String name;
    private String portrait;
    private String time;
    private boolean followUser;
    /**
     * follow is separate from followUser; each setter changes only its own flag.
     */
    private boolean follow;
    private String categoryId;
    private String categoryMainId;
    private int answerNum;
    /**
     * supportOrOpposition is an int with no allowed set of values checked here. Setting it leaves
     * supportNum and opposeNum unchanged, so callers must update those counts themselves.
     */
    private int supportOrOpposition;
    private int supportNum;
    private int opposeNum;
    /**
     * commentNum, viewNum, forwardNum and answerNum hold counts exactly as given, with no range
     * checks; each is 0 until set.
     */
    private int commentNum;
    private int viewNum;
    private int forwardNum;

    public String getProblemId() {
        return problemId;
    }

    public void setProblemId(String problemId) {
        this.problemId = problemId;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProblemContent() {
        return problemContent;
    }

    public void setProblemContent(String problemContent) {
        this.problemContent = problemContent;
    }

    public String getAnswerContent() {
        return answerContent;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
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

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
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

    public int getAnswerNum() {
        return answerNum;
    }

    public void setAnswerNum(int answerNum) {
        this.answerNum = answerNum;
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

    public int getOpposeNum() {
        return opposeNum;
    }

    public void setOpposeNum(int opposeNum) {
        this.opposeNum = opposeNum;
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
