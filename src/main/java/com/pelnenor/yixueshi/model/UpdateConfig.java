/*
 * Update settings: an integer version, a version name, a download URL, a remark and a force flag,
 * all plain properties.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：版本更新配置
 */
public class UpdateConfig {
    /**
     * Numeric, while appVersion is a string; no comparison happens in this class.
     */
    private int version;
    private String appVersion;
    private String downloadUrl;
    private String remark;
    /**
     * False when never set.
     */
    private boolean forceUpdate;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
