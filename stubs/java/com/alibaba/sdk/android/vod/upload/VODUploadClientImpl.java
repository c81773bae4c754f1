// Stand-in for the Alibaba VOD upload SDK's VODUploadClientImpl: uploads the listed files.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Each file not yet uploaded is sent, on a worker thread, by HTTP POST of its bytes to the upload
 * URL given to {@link #setUploadUrl} (the stand-in server's, set by the start command or a test),
 * with the headers X-Security-Token and X-File-Name. A 2xx answer is a
 * JSON object with "videoId" (a video) or "imageUrl" (a picture); anything else fails the file.
 * The callback is called on the worker thread.
 */
public class VODUploadClientImpl implements VODUploadClient {

    private static volatile String sUploadUrl;

    private final List<UploadFileInfo> mFiles = new ArrayList<>();
    private VodHttpClientConfig mConfig = new VodHttpClientConfig.Builder().build();
    private ResumableVODUploadCallback mCallback;
    private String mSecurityToken;
    private Thread mWorker;

    public VODUploadClientImpl(Context context) {
    }

    public static void setUploadUrl(String url) {
        sUploadUrl = url;
    }

    /**
     * Only the security token is kept; the access key pair and expiry time are ignored here, while
     * the SDK uses them to authorize its uploads.
     */
    @Override
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime,
                     ResumableVODUploadCallback callback) {
        mSecurityToken = securityToken;
        mCallback = callback;
    }

    /**
     * Progress recording, region, part size and template group are all ignored by this stub,
     * whereas the SDK applies them to its resumable part-by-part uploads and to the video's
     * processing.
     */
    @Override
    public void setRecordUploadProgressEnabled(boolean enabled) {
    }

    @Override
    public void setRegion(String region) {
    }

    @Override
    public void setPartSize(long partSize) {
    }

    @Override
    public void setTemplateGroupId(String templateGroupId) {
    }

    @Override
    public void setVodHttpClientConfig(VodHttpClientConfig config) {
        mConfig = config;
    }

    /**
     * The VodInfo is dropped here; the SDK sends its title, description and other fields with the
     * file.
     */
    @Override
    public synchronized void addFile(String filePath, VodInfo vodInfo) {
        mFiles.add(new UploadFileInfo(filePath));
    }

    @Override
    public synchronized List<UploadFileInfo> listFiles() {
        return new ArrayList<>(mFiles);
    }

    @Override
    public synchronized void clearFiles() {
        mFiles.clear();
    }

    @Override
    public synchronized void start() {
        if (mWorker != null && mWorker.isAlive()) {
            return;
        }
        mWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                UploadFileInfo info;
                while ((info = nextFile()) != null) {
                    upload(info);
                }
            }
        }, "vod-upload");
        mWorker.start();
    }

    @Override
    public synchronized void resumeWithToken(String accessKeyId, String accessKeySecret, String securityToken,
                                             String expireTime) {
        mSecurityToken = securityToken;
        start();
    }

    private synchronized UploadFileInfo nextFile() {
        for (UploadFileInfo info : mFiles) {
            if (info.getStatus() == UploadFileInfo.Status.INIT) {
                info.setStatus(UploadFileInfo.Status.UPLOADING);
                return info;
            }
        }
        return null;
    }

    private void upload(UploadFileInfo info) {
        ResumableVODUploadCallback callback = mCallback;
        if (callback != null) {
            callback.onUploadStarted(info);
        }
        String error;
        try {
            File file = new File(info.getFilePath());
            byte[] body = read(file);
            IOException last = null;
            for (int attempt = 0; attempt <= mConfig.getMaxRetryCount(); attempt++) {
                try {
                    VodUploadResult result = post(file.getName(), body);
                    info.setStatus(UploadFileInfo.Status.SUCCESS);
                    if (callback != null) {
                        // Progress is reported once, at full size, after the whole file is sent,
                        // while the SDK reports it as the upload goes.
                        callback.onUploadProgress(info, body.length, body.length);
                        callback.onUploadFinished(info, result);
                    }
                    return;
                } catch (IOException e) {
                    last = e;
                    if (callback != null && attempt < mConfig.getMaxRetryCount()) {
                        callback.onUploadRetry("NetworkError", e.getMessage());
                    }
                }
            }
            error = String.valueOf(last);
        } catch (Exception e) {
            error = String.valueOf(e);
        }
        info.setStatus(UploadFileInfo.Status.FAIL);
        if (callback != null) {
            callback.onUploadFailed(info, "UploadFailed", error);
        }
    }

    private VodUploadResult post(String name, byte[] body) throws Exception {
        String url = sUploadUrl;
        if (url == null) {
            throw new IllegalStateException("no upload URL set");
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(mConfig.getConnectionTimeout());
            conn.setReadTimeout(mConfig.getSocketTimeout());
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(body.length);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("X-Security-Token", String.valueOf(mSecurityToken));
            conn.setRequestProperty("X-File-Name", URLEncoder.encode(name, "UTF-8"));
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                throw new IllegalStateException("HTTP " + code);
            }
            JSONObject json = new JSONObject(new String(readAll(conn.getInputStream()), "UTF-8"));
            VodUploadResult result = new VodUploadResult();
            result.setVideoid(json.optString("videoId"));
            result.setImageUrl(json.optString("imageUrl"));
            return result;
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
