/*
 * Temporary credentials for uploading a file: access key id and secret, a token secret, an
 * expiration and a request id, all held as strings.
 */
package com.pelnenor.yixueshi.model.responsebean;

/**
 * 上传文件的临时凭证
 */
public class UploadFileTokenResponse {
    private String accessKeyId;
    /**
     * The secret values are returned unchanged by plain getters.
     */
    private String accessKeySecret;
    private String tokenSecret;
    /**
     * Kept as text; nothing here parses or checks it, so deciding when the credentials are stale
     * is left to the caller.
     */
    private String expiration;
    private String requestId;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public void setTokenSecret(String tokenSecret) {
        this.tokenSecret = tokenSecret;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
