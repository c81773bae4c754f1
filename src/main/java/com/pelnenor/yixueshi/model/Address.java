/*
 * Holds one address, whether found by location or belonging to an institution: names and codes for
 * province, city and county, a street line, coordinates, opening time and contact phone. It
 * travels as a ParcelableBean through a JsonCreator for Address. The copy constructor and clone()
 * both copy all twelve fields one by one.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：地址（定位地址、机构地址）
 */
public class Address extends ParcelableBean {
    /**
     * Parcelable looks for a public static field named CREATOR; this one is bound to
     * Address.class.
     */
    public static final Creator<Address> CREATOR = new JsonCreator<>(Address.class);

    private String name;
    private String province;
    private String provinceCode;
    private String city;
    private String cityCode;
    private String county;
    private String countyCode;
    private String address;
    /**
     * The coordinates are primitives, so an address that was never given a position holds 0.0, 0.0
     * rather than null.
     */
    private double latitude;
    private double longitude;
    private String openTime;
    private String contactPhone;

    public Address() {
    }

    /**
     * Builds a copy through clone(); passing null throws a NullPointerException there.
     */
    public Address(Address address) {
        clone(address);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    /**
     * Copies every field of the given address into this one.
     */
    public void clone(Address address) {
        // Every field is a String or a double, so this field-by-field copy leaves nothing shared
        // that could be changed through the other address.
        name = address.name;
        province = address.province;
        provinceCode = address.provinceCode;
        city = address.city;
        cityCode = address.cityCode;
        county = address.county;
        countyCode = address.countyCode;
        // The this. prefix is needed because the parameter named address hides the field.
        this.address = address.address;
        latitude = address.latitude;
        longitude = address.longitude;
        openTime = address.openTime;
        contactPhone = address.contactPhone;
    }
}
