/*
 * Uploads a list of local files through the VOD upload SDK and reports the resulting image URLs
 * and video ids to an UploadListener. The first upload call has no credentials, so it stores the
 * files, fetches temporary credentials over HTTP, creates and initializes the SDK client with
 * them, and then calls upload again. SDK callbacks post messages to mHandler, so listener calls
 * run on the handler's thread. Per-file results build up in mImageUrls and mVideoIds until their
 * total equals the client's file count. Call init and setUploadListener before upload.
 */
package com.pelnenor.yixueshi.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.qualedex.component.logger.Logger;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.model.responsebean.UploadFileTokenResponse;

import java.util.ArrayList;
import java.util.List;

public class FileUploadController {

    public static String TAG = "FileUploadController";

    // 是否开启断点续传
    private static boolean VOD_RECORD_UPLOAD_PROGRESS_ENABLED = false;
    // 视频点播服务接入点
    private static String VOD_REGION = "cn-shanghai";
    /**
     * Message codes handled by mHandler: START, FAIL and SUCCESS come from SDK callbacks, and FAIL
     * also comes from a failed credential request, with its text in obj.
     */
    private static final int MSG_UPLOAD_START = 1;
    private static final int MSG_UPLOAD_SUCCESS = 2;
    private static final int MSG_UPLOAD_FAIL = 3;
    private static final int MSG_UPLOAD_TOKEN_EXPIRED = 4;

    /**
     * These four credentials are filled from the token response; all four must be non-empty before
     * upload sends files directly instead of fetching credentials first.
     */
    private String userKey = null;
    private String userSecret = null;
    private String stsToken = null;
    private String expireTime = null;
    private String requestID = null;

    private Context mContext;

    /**
     * Collected per file in onUploadFinished and handed to the listener on success; upload swaps
     * in new lists for each batch.
     */
    private List<String> mImageUrls;
    private List<String> mVideoIds;
    /**
     * Holds the files from an upload call that had to wait for credentials, so the token response
     * can replay that call.
     */
    private List<String> mFiles;

    private UploadListener mUploadListener;
    private VODUploadClient mVODUploadClient;

    /**
     * Creating the lists here means a success message never finds them null; the SDK client is not
     * created here but after the first credential request.
     */
    public void init(Context context) {
        mContext = context;
        mImageUrls = new ArrayList<String>();
        mVideoIds = new ArrayList<String>();
    }

    /**
     * The listener hears onUploadStarted before validation, so an empty or null list reports a
     * failure right after the start.
     */
    public void upload(List<String> files) {
        if (mUploadListener != null) {
            mUploadListener.onUploadStarted();
        }

        if (files == null || files.size() == 0) {
            if (mUploadListener != null) {
                mUploadListener.onUploadFailed("图片资源为空");
            }
            return;
        }
        if (!TextUtils.isEmpty(userKey) && !TextUtils.isEmpty(userSecret) && !TextUtils.isEmpty(stsToken) && !TextUtils.isEmpty(expireTime)) {
            if (mVODUploadClient == null) {
                if (mUploadListener != null) {
                    mUploadListener.onUploadFailed("上传组件还未初始化");
                }
                return;
            }

            // New lists and an empty client queue make the completion count in onUploadFinished
            // start from zero for this batch.
            mImageUrls = new ArrayList<String>();
            mVideoIds = new ArrayList<String>();
            mVODUploadClient.clearFiles();
            for (int i = 0, size = files.size(); i < size; i++) {
                // Every file is queued with a fresh VodInfo carrying the same fixed metadata.
                mVODUploadClient.addFile(files.get(i), getVodInfo());
            }
            mVODUploadClient.setVodHttpClientConfig(getHttpConfig());
            mVODUploadClient.start();
        } else {
            // 如果token为空,向服务器获取
            mFiles = files;
            httpRequestToken();
        }
    }

    /**
     * Must run after the credentials are set, because the client is initialized with them at the
     * end. It uses the application context, and the part size is 512 * 1000 = 512,000 bytes.
     */
    private void createUploadClient() {
        mVODUploadClient = new VODUploadClientImpl(mContext.getApplicationContext());
        //enable resumable upload
        mVODUploadClient.setRecordUploadProgressEnabled(VOD_RECORD_UPLOAD_PROGRESS_ENABLED);
        //set region
        mVODUploadClient.setRegion(VOD_REGION);
        // 设置上传分片的大小，单位是Byte
        mVODUploadClient.setPartSize(512 * 1000);
        //set template group
        String templateGroupId = "";
        mVODUploadClient.setTemplateGroupId(templateGroupId);

        // Callbacks do not call the listener directly; they send messages to mHandler so the
        // listener runs on that handler's thread.
        ResumableVODUploadCallback callback = new ResumableVODUploadCallback() {
            @Override
            public void onUploadStarted(UploadFileInfo info) {
                Logger.d(TAG, "onUploadStarted ------------- ");

                mHandler.sendEmptyMessage(MSG_UPLOAD_START);
            }

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                Logger.d(TAG, "onUploadSucceed ------------------" + info.getFilePath());
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                Logger.d(TAG, "onUploadFailed ------------------ " + info.getFilePath() + " " + code + " " + message);

                // The message carries no obj, so the listener gets an empty string; the SDK code
                // and message are only logged.
                mHandler.sendEmptyMessage(MSG_UPLOAD_FAIL);
            }

            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                Logger.d(TAG, "onProgress ------------------ " + info.getFilePath() + " " + uploadedSize + " " + totalSize);
            }

            @Override
            public void onUploadTokenExpired() {
                Logger.d(TAG, "onExpired ------------- ");
                // token过期,在这里重新获取Upload Auth
                try {
                    httpRequestAuth();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUploadRetry(String code, String message) {
                Logger.d(TAG, "onUploadRetry ------------- ");
            }

            @Override
            public void onUploadRetryResume() {
                Logger.d(TAG, "onUploadRetryResume ------------- ");
            }

            @Override
            public void onUploadFinished(UploadFileInfo fileInfo, VodUploadResult result) {
                super.onUploadFinished(fileInfo, result);
                Logger.d(TAG, "onUploadFinished ------------------" + result.getImageUrl() + "      " + result.getVideoid());

                // The client's queued files are the count the collected results are compared
                // against.
                List<UploadFileInfo> list = mVODUploadClient.listFiles();
                // An empty video id marks an image result. Its URL is cut at the last '?', so
                // "a.jpg?w=100" becomes "a.jpg"; a '?' at index 0 is not cut.
                if (TextUtils.isEmpty(result.getVideoid())) {
                    if (result.getImageUrl().lastIndexOf("?") > 0) {
                        // 去除地址后的图片解析参数
                        String url = result.getImageUrl().substring(0, result.getImageUrl().lastIndexOf("?"));
                        mImageUrls.add(url);
                    } else {
                        mImageUrls.add(result.getImageUrl());
                    }
                } else {
                    mVideoIds.add(result.getVideoid());
                }
                result.setImageUrl("");
                result.setVideoid("");

                // Success is sent once per batch, when results equal queued files: with three
                // files, only the third finish makes 3 == 3.
                if (list.size() == (mVideoIds.size() + mImageUrls.size())) {
                    // 上传列表已经完成
                    mHandler.sendEmptyMessage(MSG_UPLOAD_SUCCESS);
                }
            }
        };
        // 点播服务Client的初始化
        mVODUploadClient.init(userKey, userSecret, stsToken, expireTime, callback);
    }

    /**
     * On failure the server message becomes a FAIL message. On success the credentials are stored:
     * with no client yet, the client is created and the pending upload replays; otherwise the
     * existing client resumes with the new credentials.
     */
    private void httpRequestToken() {
        IHttpCommon.UploadFileTokenTask task = new IHttpCommon.UploadFileTokenTask();
        task.setCallback(new HttpResponseHandler<UploadFileTokenResponse>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message msg = mHandler.obtainMessage();
                msg.obj = strMsg;
                msg.what = MSG_UPLOAD_FAIL;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess(UploadFileTokenResponse rsp) {
                userKey = rsp.getAccessKeyId();
                userSecret = rsp.getAccessKeySecret();
                stsToken = rsp.getTokenSecret();
                expireTime = rsp.getExpiration();
                requestID = rsp.getRequestId();
                if (mVODUploadClient == null) {
                    createUploadClient();
                    if (mFiles != null) {
                        upload(mFiles);
                    }
                } else {
                    mVODUploadClient.resumeWithToken(userKey, userSecret, stsToken, expireTime);
                }
            }
        });
        task.sendPost(TAG);
    }

    private void httpRequestAuth() {

    }


    // 配置网络相关
    private VodHttpClientConfig getHttpConfig() {
        // Two retries, and 15 * 1000 = 15,000 ms for both connect and socket timeouts.
        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(2) // 网络失败的重试次数
                .setConnectionTimeout(15 * 1000) // 网络连接的超时时间，单位ms
                .setSocketTimeout(15 * 1000) // 网络传输的超时时间，单位ms
                .build();
        return vodHttpClientConfig;
    }

    /**
     * A new object is built on each call, so the queued files do not share one VodInfo instance.
     */
    private VodInfo getVodInfo() {
        VodInfo vodInfo = new VodInfo();
        vodInfo.setTitle("标题");

        vodInfo.setDesc("描述.");
        vodInfo.setCateId(1);
        vodInfo.setIsProcess(true);
        vodInfo.setCoverUrl("http://www.taobao.com/14727272.jpg");
        List<String> tags = new ArrayList<String>();
        tags.add("标签");
        vodInfo.setTags(tags);
        vodInfo.setIsShowWaterMark(false);
        vodInfo.setPriority(7);
        vodInfo.setUserData("自定义数据");
        return vodInfo;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this controller, so
     * listener callbacks run on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_START:
                    if (mUploadListener != null) {
                        mUploadListener.onUploadStarted();
                    }
                    break;
                case MSG_UPLOAD_SUCCESS:
                    if (mUploadListener != null) {
                        // Passes the live lists; a later upload replaces them rather than clearing
                        // them, so the lists already delivered stay as they were.
                        mUploadListener.onUploadSucceed(mImageUrls, mVideoIds);
                    }
                    break;
                case MSG_UPLOAD_FAIL:
                    if (mUploadListener != null) {
                        // A FAIL message without text reports an empty string.
                        mUploadListener.onUploadFailed(msg.obj != null ? msg.obj.toString() : "");
                    }
                    break;
                case MSG_UPLOAD_TOKEN_EXPIRED:
                    // Fetches the credentials again; because the client already exists, the token
                    // response calls resumeWithToken instead of starting over.
                    httpRequestToken();
                    break;

                default:
                    break;
            }
        }
    };

    public void setUploadListener(UploadListener listener) {
        mUploadListener = listener;
    }

    /**
     * Receives start, the final image URLs and video ids, or a failure text.
     */
    public interface UploadListener {
        void onUploadStarted();

        void onUploadSucceed(List<String> imageUrls, List<String> videoIds);

        void onUploadFailed(String error);
    }
}
