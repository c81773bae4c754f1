/*
 * Shows an AMap map with the user's position, a 5000-metre circle around it and a marker for each
 * nearby organization, and opens a detail dialog when one of those markers is tapped. onCreate
 * draws the stored location from PelnenorConfigManager right away. initLoad first checks the
 * location service and the coarse location permission, then asks MapLocationService for a fresh
 * fix. The fix arrives as one of the two broadcasts named in broadcastFilter; on success,
 * broadcastReceiver redraws the position and fetches the organization list. drawMarker keeps that
 * list in mMapPoints and passes each item's list position with its marker, and onClickMarker uses
 * that value to pick the organization for the detail request, with -1 reserved for the user's own
 * marker.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.qualedex.component.utils.PermissionCheckUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.map.MapLocationService;
import com.pelnenor.yixueshi.map.MapMarkerUtils;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.model.responsebean.OrganizationMapResponse;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

public class MapRangeMarkerActivity extends BaseReceiverActivity implements View.OnClickListener {

    private ImageView btn_close;
    private ImageView btn_location;
    private TextureMapView mMapView;
    private AMap mAMap;
    /**
     * Last known position: seeded from the stored location in onCreate and replaced by each
     * success broadcast. Both HTTP requests read their coordinates from it.
     */
    private Address mCurrentAddress;
    /**
     * Latest organization list from the server; marker values are positions in this list, so it
     * has to be the list the markers were built from.
     */
    private List<OrganizationMapResponse> mMapPoints;

    /**
     * broadcastReceiver handles exactly these two actions and does nothing for any other.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> actions = new ArrayList<>();
        actions.add("com.pelnenor.stagelocation_succ");
        actions.add("com.pelnenor.stagelocation_fail");
        return actions;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.pelnenor.stagelocation_succ":
                dismissProgressDialog();
                // The address extra may be absent, which gives null here.
                // drawCurrentLocationMarker then draws nothing, and httpRequestList falls back to
                // coordinates 0, 0.
                mCurrentAddress = intent.getParcelableExtra("address");
                drawCurrentLocationMarker(mCurrentAddress);
                // The list is fetched only after a fresh fix, so the request uses the new
                // coordinates.
                httpRequestList();
                break;
            case "com.pelnenor.stagelocation_fail":
                dismissProgressDialog();
                showToast("获取当前位置失败");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMapView = (TextureMapView) findViewById(R.id.mapView);
        mMapView.onCreate(savedInstanceState);
        mAMap = mMapView.getMap();

        // Every marker tap is routed to onClickMarker, including taps on the user's own marker.
        mAMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                onClickMarker(marker);
                // Returning false leaves the click unconsumed, so AMap's default marker handling
                // still runs as well.
                return false;
            }
        });

        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setZoomGesturesEnabled(true);
        mAMap.getUiSettings().setZoomInByScreenCenter(true);

        // Draws the stored position immediately, so the map shows something while a fresh fix is
        // being requested.
        mCurrentAddress = PelnenorConfigManager.getImpl().getLocationAddress();
        drawCurrentLocationMarker(mCurrentAddress);
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    protected void initData() {
        mMapPoints = new ArrayList<>();
    }

    @Override
    protected void initView() {
        btn_close = (ImageView) findViewById(R.id.btn_close);
        btn_location = (ImageView) findViewById(R.id.btn_location);

        btn_close.setOnClickListener(this);
        btn_location.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // The checks run in order, location service first and then permission. If either fails, a
        // dialog is shown and the method returns before the progress dialog and the location
        // request.
        if (!PelnenorUtils.isLocServiceEnable(getActivity())) {
            showDialogToast("请开启定位服务后重试");
            return;
        }

        if (!PermissionCheckUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showMissingPermissionDialog("定位权限未开启");
            return;
        }

        // broadcastReceiver dismisses this dialog on both the success and the failure broadcast.
        showProgressDialog("正在获取当前位置", true);
        MapLocationService.sendRequestLocation(this);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_map_range_marker;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finish();
                break;
            // Same request as at the end of initLoad; the answer again arrives through
            // broadcastReceiver.
            case R.id.btn_location:
                showProgressDialog("正在获取当前位置", true);
                MapLocationService.sendRequestLocation(this);
                break;
        }
    }

    /**
     * 点击标注物事件
     */
    private void onClickMarker(Marker marker) {
        // getObject gives null for a marker with no object attached, hence the check before
        // unboxing.
        Integer index = (Integer) marker.getObject();
        if (index == null) {
            return;
        }

        int i = index;
        // -1 is the value drawCurrentLocationMarker passes for the user's own marker, which has no
        // organization behind it.
        if (i == -1) {
            return;
        }

        // Bounds check against the current list: a value of 3 with only three items (positions 0
        // to 2) is ignored rather than throwing.
        if (mMapPoints != null && i < mMapPoints.size()) {
            OrganizationMapResponse item = mMapPoints.get(i);
            httpRequestOrganizationDetail(item.getId(), item.getAddressId());
        }
    }

    /**
     * 绘制当前地址marker
     */
    private void drawCurrentLocationMarker(Address item) {
        if (item == null) {
            return;
        }

        LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());

        // Uses the 'me' icon with an empty title. The last argument is -1, while drawMarker passes
        // list positions there.
        MapMarkerUtils.MapMarker mapMarker = new MapMarkerUtils.MapMarker(latLng, R.mipmap.ic_marker_me, "", -1);
        MapMarkerUtils.drawMarkerCenter(getActivity(), mAMap, mapMarker, true);

        // The radius is in metres, so the circle marks 5 km. A fill alpha of 30 out of 255 keeps
        // the area mostly transparent, while the blue outline is fully opaque.
        mAMap.addCircle(new CircleOptions()
                .center(latLng)   //设置圆心
                .radius(5000)//设置半径
                .fillColor(Color.argb(30, 1, 1, 1))  //设置填充颜色
                .strokeColor(Color.argb(255, 20, 115, 244))
                .strokeWidth(15));
    }

    /**
     * 绘制marker
     */
    private void drawMarker(List<OrganizationMapResponse> list) {
        // Stored before the size check, so a null or empty response also replaces the previous
        // list, and onClickMarker then ignores every organization value.
        this.mMapPoints = list;
        if (list != null && list.size() > 0) {
            int size = list.size();
            List<MapMarkerUtils.MapMarker> markers = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                OrganizationMapResponse mapResponse = list.get(i);
                LatLng latLng = new LatLng(mapResponse.getLatitude(), mapResponse.getLongitude());
                // Icon 0 plus the organization name; the loop index is the value onClickMarker
                // expects, so the third organization gets 2.
                markers.add(new MapMarkerUtils.MapMarker(latLng, 0, mapResponse.getName(), i));
            }
            MapMarkerUtils.drawMarkers(getActivity(), mAMap, markers, false);
        }
    }

    private void httpRequestList() {
        // Coordinates stay 0, 0 when no position is known yet.
        double latitude = 0;
        double longitude = 0;

        if (mCurrentAddress != null) {
            latitude = mCurrentAddress.getLatitude();
            longitude = mCurrentAddress.getLongitude();
        }

        IHttpOrganization.GetLocationOrganizationListTask task = new IHttpOrganization.GetLocationOrganizationListTask(5, latitude, longitude);
        // The progress dialog spans the request. On failure only the server message is shown, and
        // mMapPoints keeps its previous list.
        task.setCallback(new HttpResponseHandler<List<OrganizationMapResponse>>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(List<OrganizationMapResponse> responses) {
                drawMarker(responses);
            }
        });
        task.sendGet(TAG);
    }

    /**
     * Fetches one organization for the tapped marker, sending the user's coordinates along (0, 0
     * if unknown), and shows the result in a MapPointDialog.
     */
    private void httpRequestOrganizationDetail(String organizationId, String addressId) {
        double latitude = 0;
        double longitude = 0;

        if (mCurrentAddress != null) {
            latitude = mCurrentAddress.getLatitude();
            longitude = mCurrentAddress.getLongitude();
        }

        IHttpOrganization.GetOrgByLocationDetailTask task = new IHttpOrganization.GetOrgByLocationDetailTask(organizationId, addressId, latitude, longitude);
        task.setCallback(new HttpResponseHandler<Organization>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(Organization item) {
                new MapPointDialog(getActivity(), item).show();
            }
        });
        task.sendGet(this);
    }
}
