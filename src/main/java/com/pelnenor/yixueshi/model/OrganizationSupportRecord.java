/*
 * Holds one entry of an organization support history: a title, a creation stamp and a count, each
 * read and written through plain accessors.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：机构助力记录
 */
public class OrganizationSupportRecord {
    private String title;
    /**
     * Kept as a String; nothing here parses or formats it.
     */
    private String createStamp;
    private int num;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateStamp() {
        return createStamp;
    }

    public void setCreateStamp(String createStamp) {
        this.createStamp = createStamp;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
