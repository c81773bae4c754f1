/*
 * One line of wallet history: a title, a creation stamp, the account type's name, a change type
 * and a changed amount.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：钱包明细
 */
public class WalletRecord {
    private String title;
    private String createStamp;
    private String thirdAccountTypeName;
    /**
     * The change type is a string and changeValue a double; this class interprets neither, so any
     * sign or direction comes only from the values as set.
     */
    private String changeType;
    private double changeValue;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateStamp() {
        return createStamp;
    }

    public void setCreateStamp(String createStamp) {
        this.createStamp = createStamp;
    }

    public String getThirdAccountTypeName() {
        return thirdAccountTypeName;
    }

    public void setThirdAccountTypeName(String thirdAccountTypeName) {
        this.thirdAccountTypeName = thirdAccountTypeName;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public double getChangeValue() {
        return changeValue;
    }

    public void setChangeValue(double changeValue) {
        this.changeValue = changeValue;
    }
}
