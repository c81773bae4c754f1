// Stand-in for the AMap SDK's CameraUpdate: a change of the map's camera.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {

    /** New target, or null to keep it. */
    final LatLng mTarget;
    /** New zoom, or NaN to keep it. */
    final float mZoom;

    CameraUpdate(LatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }
}
