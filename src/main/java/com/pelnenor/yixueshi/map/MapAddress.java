package com.pelnenor.yixueshi.map;

import com.pelnenor.yixueshi.model.Address;

/**
 * A located address: the app's address plus the full text the location client gives.
 */
public class MapAddress extends Address {

    private String additionaladdress;

    public String getAdditionaladdress() {
        return additionaladdress;
    }

    public void setAdditionaladdress(String additionaladdress) {
        this.additionaladdress = additionaladdress;
    }

    @Override
    public String toString() {
        return getProvince() + getCity() + getCounty() + getAddress() + " (" + getLatitude() + "," + getLongitude() + ")";
    }
}
