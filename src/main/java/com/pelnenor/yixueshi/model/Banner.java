/*
 * Holds one home page advertisement as three plain strings: a jump type, its content and an image
 * URL. Unlike the ParcelableBean models, it has no CREATOR.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：首页广告
 */
public class Banner {
    private String jumpType;
    private String content;
    private String imgUrl;

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
