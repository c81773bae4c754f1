// Stand-in for the Alibaba VOD upload SDK's UploadFileInfo: one file in the upload list.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    public enum Status {
        INIT, UPLOADING, SUCCESS, FAIL
    }

    private final String mFilePath;
    private final VodInfo mVodInfo;
    private Status mStatus = Status.INIT;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        mFilePath = filePath;
        mVodInfo = vodInfo;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public VodInfo getVodInfo() {
        return mVodInfo;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }
}
