/*
 * Holds a list of image URLs for expert certification; the getter returns the stored list, which
 * may be null.
 */
package com.pelnenor.yixueshi.model.responsebean;

import java.util.List;

/**
 * 专家认证资料
 */
public class ExpertAuthResponse {
    private List<String> imageUrl;

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(List<String> imageUrl) {
        this.imageUrl = imageUrl;
    }
}
