/*
 * Carries a region's code and name, with a CREATOR that JsonCreator builds from County.class for
 * the ParcelableBean base.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：区县
 */
public class County extends ParcelableBean {
    public static final Creator<County> CREATOR = new JsonCreator<>(County.class);

    private String regionCode;
    private String regionName;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
