// Stand-in for the Alibaba VOD upload SDK's VodInfo: the metadata of an uploaded file.
package com.alibaba.sdk.android.vod.upload.model;

import java.util.List;

public class VodInfo {

    public void setTitle(String title) {
    }

    public void setDesc(String desc) {
    }

    public void setCateId(Integer cateId) {
    }

    public void setIsProcess(Boolean isProcess) {
    }

    public void setCoverUrl(String coverUrl) {
    }

    public void setTags(List<String> tags) {
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
    }

    public void setPriority(Integer priority) {
    }

    public void setUserData(String userData) {
    }
}
