// Stand-in for the Alibaba VOD upload SDK's VodUploadResult: what the server gave for a file.
package com.alibaba.sdk.android.vod.upload.model;

public class VodUploadResult {

    private String mVideoid = "";
    private String mImageUrl = "";

    public String getVideoid() {
        return mVideoid;
    }

    public void setVideoid(String videoid) {
        mVideoid = videoid == null ? "" : videoid;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl == null ? "" : imageUrl;
    }
}
