// Stand-in for the AMap SDK's UiSettings: the map's controls and gestures.
package com.amap.api.maps;

public class UiSettings {

    private boolean mZoomControlsEnabled = true;
    private boolean mZoomGesturesEnabled = true;
    private boolean mZoomInByScreenCenter;

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
    }

    public void setZoomInByScreenCenter(boolean enabled) {
        mZoomInByScreenCenter = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public boolean isZoomGesturesEnabled() {
        return mZoomGesturesEnabled;
    }
}
