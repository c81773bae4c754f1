/*
 * One block of mixed text, image or video content, parceled as JSON through ParcelableBean so it
 * can be put in an Intent or Bundle.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：图文内容块
 */
public class RichTextBlock extends ParcelableBean {
    /**
     * Lets Android rebuild a block from a parcel: the JSON text written by writeToParcel is parsed
     * back into this class.
     */
    public static final Creator<RichTextBlock> CREATOR = new JsonCreator<>(RichTextBlock.class);

    /**
     * Every field is a string, ratio included; this class does not check which fields are filled,
     * so any of them may be null.
     */
    private String type;
    private String content;
    private String imageUrl;
    private String ratio;
    private String videoId;
    private String videoUrl;
    private String coverMap;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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
}
