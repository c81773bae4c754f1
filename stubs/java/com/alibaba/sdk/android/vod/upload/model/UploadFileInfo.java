// Stand-in for the Alibaba VOD upload SDK's UploadFileInfo: one file in the upload list.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {

    public enum Status {
        INIT, UPLOADING, SUCCESS, FAIL
    }

    private final String mFilePath;
    private Status mStatus = Status.INIT;

    public UploadFileInfo(String filePath) {
        mFilePath = filePath;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        mStatus = status;
    }
}
