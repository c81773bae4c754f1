/*
 * Describes one message: its id, group and source, several text fields, creation and validity
 * times, a read flag and an attached Account. It is a plain bean with no CREATOR and no checks;
 * strings and the Account read null and readState reads false until set.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：消息
 */
public class Message {
    /**
     * id is an int here rather than a String as in most other models, so it is 0 until set.
     */
    private int id;
    private String group;
    private String source;
    private String title;
    private String content;
    private String introduce;
    /**
     * contentDes1 and contentDes2 are two independent text slots next to content and introduce;
     * nothing here combines them.
     */
    private String contentDes1;
    private String contentDes2;
    /**
     * createTime and validityTime are unparsed strings. Nothing compares them, and readState is
     * not derived from them.
     */
    private String createTime;
    private String validityTime;
    private boolean readState;
    /**
     * usereInfo is kept by reference and is null until set.
     */
    private Account usereInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getContentDes1() {
        return contentDes1;
    }

    public void setContentDes1(String contentDes1) {
        this.contentDes1 = contentDes1;
    }

    public String getContentDes2() {
        return contentDes2;
    }

    public void setContentDes2(String contentDes2) {
        this.contentDes2 = contentDes2;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getValidityTime() {
        return validityTime;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }

    public boolean isReadState() {
        return readState;
    }

    public void setReadState(boolean readState) {
        this.readState = readState;
    }

    public Account getUsereInfo() {
        return usereInfo;
    }

    public void setUsereInfo(Account usereInfo) {
        this.usereInfo = usereInfo;
    }
}
