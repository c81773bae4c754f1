/*
 * Extends BaseBean with two string fields, filePath and remoteFilename, that stay null until set.
 * Nothing here checks, joins or transforms the paths.
 */
package com.pelnenor.yixueshi.model;

public class UploadFileBean extends BaseBean {

    /**
     * remoteFilename : /consultation/24/9d7f2ff4e8904c9688dee8285b9fa6e0.png
     */

    private String filePath;
    private String remoteFilename;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getRemoteFilename() {
        return remoteFilename;
    }

    public void setRemoteFilename(String remoteFilename) {
        this.remoteFilename = remoteFilename;
    }


}
