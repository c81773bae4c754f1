// Stand-in for the Alibaba VOD upload SDK's ResumableVODUploadCallback: upload events.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

/**
 * The stand-in client reports each file with onUploadStarted, onUploadProgress and then
 * onUploadFinished (with the server's result) or onUploadFailed.
 */
public abstract class ResumableVODUploadCallback {

    public void onUploadStarted(UploadFileInfo info) {
    }

    public void onUploadSucceed(UploadFileInfo info) {
    }

    public void onUploadFailed(UploadFileInfo info, String code, String message) {
    }

    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
    }

    public void onUploadTokenExpired() {
    }

    public void onUploadRetry(String code, String message) {
    }

    public void onUploadRetryResume() {
    }

    public void onUploadFinished(UploadFileInfo info, VodUploadResult result) {
    }
}
