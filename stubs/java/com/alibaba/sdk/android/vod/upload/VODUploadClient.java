// Stand-in for the Alibaba VOD upload SDK's VODUploadClient: a list of files to upload.
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;

import java.util.List;

public interface VODUploadClient {

    void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
              ResumableVODUploadCallback callback);

    void setRecordUploadProgressEnabled(boolean enabled);

    void setRegion(String region);

    void setPartSize(long partSize);

    void setTemplateGroupId(String templateGroupId);

    void setVodHttpClientConfig(VodHttpClientConfig config);

    void addFile(String filePath, VodInfo vodInfo);

    List<UploadFileInfo> listFiles();

    void clearFiles();

    void start();

    void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken, String expireTime);
}
