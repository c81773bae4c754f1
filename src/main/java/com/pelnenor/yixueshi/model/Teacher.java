/*
 * Holds only a teacher's image URL, with a getter and a setter.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：机构教师
 */
public class Teacher {
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
