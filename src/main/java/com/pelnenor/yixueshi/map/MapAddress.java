package com.pelnenor.yixueshi.map;

import com.pelnenor.yixueshi.model.Address;

/**
 * A located address: the app's address plus the full text the location client gives.
 */
public class MapAddress extends Address {

    public void setAdditionaladdress(String additionaladdress) {
    }

    @Override
    public String toString() {
        return getProvince() + getCity() + getCounty() + getAddress() + " (" + getLatitude() + "," + getLongitude() + ")";
    }
}
