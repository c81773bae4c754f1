// Stand-in for the AMap SDK's Marker: a marker placed on the map.
package com.amap.api.maps.model;

public class Marker {

    private final MarkerOptions mOptions;
    private Object mObject;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public MarkerOptions getOptions() {
        return mOptions;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public Object getObject() {
        return mObject;
    }
}
