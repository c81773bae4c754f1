/*
 * A question in the Q&A list that can travel in an Intent or Bundle; it inherits JSON-based
 * parceling from ParcelableBean, so each getter and setter pair below survives the trip.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：问答的问题
 */
public class Question extends ParcelableBean {
    /**
     * Required by Parcelable; JsonCreator parses the parcel's string back into a Question.
     */
    public static final Creator<Question> CREATOR = new JsonCreator<>(Question.class);

    private String problemId;
    private String title;
    private int answerNumber;
    private int viewNum;
    /**
     * A new field needs both a getter and a setter to be carried through the JSON parceling.
     */
    private boolean follow;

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

    public int getAnswerNumber() {
        return answerNumber;
    }

    public void setAnswerNumber(int answerNumber) {
        this.answerNumber = answerNumber;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
