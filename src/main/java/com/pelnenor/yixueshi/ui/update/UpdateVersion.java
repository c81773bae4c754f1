/*
 * Plain holder for a version that can be installed: numeric code, display name, download address,
 * change notes and a forced-update flag. It has no logic beyond getters and setters.
 */
package com.pelnenor.yixueshi.ui.update;

/**
 * 待更新的版本
 */
public class UpdateVersion {
    /**
     * The numeric code is kept apart from the display string held in version.
     */
    private int versionCode;
    private String version;
    private String downloadUrl;
    private String apkLog;
    /**
     * Only stored here; code that decides whether the update can be skipped reads it through
     * isForceUpdate.
     */
    private boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getApkLog() {
        return apkLog;
    }

    public void setApkLog(String apkLog) {
        this.apkLog = apkLog;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
