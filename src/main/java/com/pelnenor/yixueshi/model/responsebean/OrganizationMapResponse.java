/*
 * An organization as a point on a map: its id, address id, name and a latitude and longitude pair.
 */
package com.pelnenor.yixueshi.model.responsebean;

/**
 * 地图上的机构
 */
public class OrganizationMapResponse {
    private String id;
    private String addressId;
    private String name;
    /**
     * Coordinates are doubles that default to 0 when unset, so a missing value reads as 0 rather
     * than null.
     */
    private double latitude;
    private double longitude;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
}
