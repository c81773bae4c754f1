/*
 * Holds a feature's name and introduction text, with a CREATOR built by JsonCreator for Feature.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：特色
 */
public class Feature extends ParcelableBean {
    public static final Creator<Feature> CREATOR = new JsonCreator<>(Feature.class);

    private String name;
    private String introduce;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
