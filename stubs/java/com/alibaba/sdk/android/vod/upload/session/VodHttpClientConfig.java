// Stand-in for the Alibaba VOD upload SDK's VodHttpClientConfig: retries and timeouts.
package com.alibaba.sdk.android.vod.upload.session;

public class VodHttpClientConfig {

    private int mMaxRetryCount = 2;
    private int mConnectionTimeout = 15000;
    private int mSocketTimeout = 15000;

    public int getMaxRetryCount() {
        return mMaxRetryCount;
    }

    public int getConnectionTimeout() {
        return mConnectionTimeout;
    }

    public int getSocketTimeout() {
        return mSocketTimeout;
    }

    public static class Builder {

        private final VodHttpClientConfig mConfig = new VodHttpClientConfig();

        public Builder setMaxRetryCount(int count) {
            mConfig.mMaxRetryCount = count;
            return this;
        }

        public Builder setConnectionTimeout(int ms) {
            mConfig.mConnectionTimeout = ms;
            return this;
        }

        public Builder setSocketTimeout(int ms) {
            mConfig.mSocketTimeout = ms;
            return this;
        }

        public VodHttpClientConfig build() {
            return mConfig;
        }
    }
}
