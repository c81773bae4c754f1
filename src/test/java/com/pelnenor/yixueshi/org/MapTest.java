/*
 * Drives the organisation map end to end against the stub server. A fixed position is set, and the
 * app is opened through the organisation home to its map. The map's markers are compared with a
 * count worked out from the server's own organisation rows. One marker is then centred and
 * clicked, and its dialog is checked for the right name and for a distance under 5 km. Finally the
 * navigation chooser's map-app button is tapped, which must give the not-installed toast.
 */
package com.pelnenor.yixueshi.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.pelnenor.stub.StubServer;
import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Organisations within 5 km on the map, one tapped, navigation asked of a map app that is not installed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MapTest {

    @Test
    public void nearbyOrganizationsOnMap() {
        StubServer server = AppDriver.server();
        AMapLocation here = AppDriver.chengdu();
        // Set before OrgDriver.start, so the position is already in place when the screens open.
        AMapLocationClient.setLocation(here);
        Activity main = OrgDriver.start();
        AppDriver.idle(100);

        OrgDriver.tapId(main, R.id.ll_organization);
        Activity home = AppDriver.next(main);
        OrgDriver.tapId(home, R.id.tv_map);
        Activity map = AppDriver.next(home);
        TextureMapView view = map.findViewById(R.id.mapView);
        AMap aMap = view.getMap();

        int near = 0;
        for (Object o : server.table("organizations")) {
            JSONObject org = (JSONObject) o;
            LatLng at = new LatLng(org.getDoubleValue("latitude"), org.getDoubleValue("longitude"));
            // The distance is straight-line in metres. A row 3 km away adds 1, and one 6 km away
            // adds 0.
            near += AMapUtils.calculateLineDistance(new LatLng(here.getLatitude(), here.getLongitude()), at) <= 5000 ? 1 : 0;
        }
        // The map must show one marker more than there are nearby organisations; with 3 near rows,
        // 4 markers are awaited.
        int expected = near + 1;
        // Checks the seed data: at least one organisation lies inside 5 km and at least one
        // outside, so the marker count shows the 5 km filter at work.
        assertTrue(near > 0 && near < server.table("organizations").size());
        assertTrue(OrgDriver.waitUntil(() -> aMap.getMapScreenMarkers().size() == expected));

        Marker marker = aMap.getMapScreenMarkers().get(1);
        String name = null;
        for (Object o : server.table("organizations")) {
            JSONObject org = (JSONObject) o;
            // Rows are matched exactly, on latitude alone; if several rows match, the last one
            // wins.
            if (org.getDoubleValue("latitude") == marker.getPosition().latitude) {
                name = org.getString("name");
            }
        }
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
        view.performClick();
        String expectedName = name;
        assertTrue(OrgDriver.waitUntil(() -> OrgDriver.dialogText().contains(expectedName)));
        // The shown distance must be below 5 km with two decimals: "据您 3.27公里" passes and "据您
        // 5.00公里" fails. (?s) lets the match run across line breaks in the joined texts.
        assertTrue(OrgDriver.dialogText().matches("(?s).*据您 [0-4]\\.\\d\\d公里.*"));

        Dialog point = ShadowDialog.getLatestDialog();
        point.findViewById(R.id.btn_navigation).performClick();
        AppDriver.idle(100);
        // The navigation tap opened a second dialog, so the latest dialog is now the map-app
        // chooser.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_gps_gaode_map).performClick();
        AppDriver.idle(100);
        assertEquals("高德地图应用未安装！", ShadowToast.getTextOfLatestToast());
    }
}
