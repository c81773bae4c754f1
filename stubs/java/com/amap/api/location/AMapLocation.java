// Stand-in for the AMap location SDK's AMapLocation: a location result with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;
    /** The stand-in's failure: no location has been set. */
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int mErrorCode = LOCATION_SUCCESS;
    private int mLocationType = 1;
    private String mProvince;
    private String mCity;
    private String mCityCode;
    private String mDistrict;
    private String mStreet;
    private String mStreetNum;
    private String mAddress;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(AMapLocation other) {
        super(other);
        mErrorCode = other.mErrorCode;
        mLocationType = other.mLocationType;
        mProvince = other.mProvince;
        mCity = other.mCity;
        mCityCode = other.mCityCode;
        mDistrict = other.mDistrict;
        mStreet = other.mStreet;
        mStreetNum = other.mStreetNum;
        mAddress = other.mAddress;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * Always the initial value in this stub, since nothing sets it; the SDK reports how each fix
     * was obtained.
     */
    public int getLocationType() {
        return mLocationType;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getCityCode() {
        return mCityCode;
    }

    public void setCityCode(String cityCode) {
        mCityCode = cityCode;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public void setDistrict(String district) {
        mDistrict = district;
    }

    public String getStreet() {
        return mStreet;
    }

    public void setStreet(String street) {
        mStreet = street;
    }

    public String getStreetNum() {
        return mStreetNum;
    }

    public void setStreetNum(String streetNum) {
        mStreetNum = streetNum;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }
}
