/*
 * A map screen for one organization. The organization's Address comes from the "address" intent
 * extra and is drawn as a marker on an AMap TextureMapView. The location button asks
 * MapLocationService for a fix, and the answer comes back as a broadcast. A success broadcast
 * carries an Address that is drawn as a second marker, and a failure broadcast shows a toast. The
 * navigation button copies the organization's address into a NavigationMapDialog. Each activity
 * lifecycle call is forwarded to the map view only when mMapView has been set.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.qualedex.component.utils.PermissionCheckUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.map.MapLocationService;
import com.pelnenor.yixueshi.map.MapMarkerUtils;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;
import com.pelnenor.yixueshi.ui.dialog.NavigationMapDialog;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

public class MapMarkerActivity extends BaseReceiverActivity implements View.OnClickListener {

    /**
     * Assigned only in initView. Every lifecycle forward checks it for null first.
     */
    private TextureMapView mMapView;
    private AMap mAMap;
    //UI
    private ImageView btn_close, btn_navigation, btn_location;

    private Address mOrgAddress;
    private Address mCurrentAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mMapView is non-null here only if initView already ran inside super.onCreate. Otherwise
        // the map view's onCreate and UI settings are skipped.
        super.onCreate(savedInstanceState);
        //This method should be called in the Activity's onCreate()
        if (mMapView != null) {
            mMapView.onCreate(savedInstanceState);
            // mAMap is fetched again after the map view's own onCreate, replacing the instance
            // taken in initView.
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩放按钮
            mAMap.getUiSettings().setZoomGesturesEnabled(true);//设置地图是否可以手势缩放
            mAMap.getUiSettings().setZoomInByScreenCenter(true);
        }
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_map_marker;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initData() {
        // This is null when the starting intent has no "address" extra. In that case
        // drawOrgAddressMarker returns without drawing.
        mOrgAddress = getIntent().getParcelableExtra("address");
    }

    @Override
    protected void initView() {
        // The map and buttons are bound here, and the organization marker is drawn from
        // mOrgAddress. That requires initData to have filled mOrgAddress before this runs.
        mMapView = (TextureMapView) findViewById(R.id.mapView);
        mAMap = mMapView.getMap();

        //UI
        btn_close = (ImageView) findViewById(R.id.btn_close);
        btn_navigation = (ImageView) findViewById(R.id.btn_navigation);
        btn_location = (ImageView) findViewById(R.id.btn_location);
        btn_close.setOnClickListener(this);
        btn_location.setOnClickListener(this);
        btn_navigation.setOnClickListener(this);

        drawOrgAddressMarker(mOrgAddress);
    }

    @Override
    protected void initLoad() {
        // The system location service is checked first and the coarse location permission second,
        // so at most one prompt appears. No location request is made here; a fix is only requested
        // from the location button.
        if (!PelnenorUtils.isLocServiceEnable(getActivity())) {
            showDialogToast("请开启定位服务后重试");
        } else if (!PermissionCheckUtils.checkPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION)) {//No Permission
            showMissingPermissionDialog("定位权限未开启");
        }
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> filters = new ArrayList<>();
        // These two actions carry the result of MapLocationService.sendRequestLocation, and
        // broadcastReceiver handles each by the same string.
        filters.add("com.pelnenor.stagelocation_succ");
        filters.add("com.pelnenor.stagelocation_fail");
        return filters;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stagelocation_succ":
                // The success broadcast carries the fix as a Parcelable Address. A missing extra
                // gives null, and drawCurrentLocationMarker then skips drawing.
                mCurrentAddress = intent.getParcelableExtra("address");
                drawCurrentLocationMarker(mCurrentAddress);
                break;

            case "com.pelnenor.stagelocation_fail":
                // On failure, any progress dialog is closed before the toast is shown.
                dismissProgressDialog();

                showToast("获取当前位置失败");
                break;

            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //This method should be called in the activity's onResume method.
        if (mMapView != null) {
            // Each lifecycle forward keeps the map view's state in step with the activity. The
            // null check covers the case where initView never ran.
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //This method should be called in the activity's onPause method.
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //This method should be called in the activity's onDestroy method.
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

            case R.id.btn_location:
                showToast("开始获取当前位置");
                // This only sends the request. The position arrives later as one of the broadcasts
                // listed in broadcastFilter.
                MapLocationService.sendRequestLocation(this);
                break;

            case R.id.btn_navigation:
                // The dialog gets a new Address holding only the text and the two coordinates, so
                // it never works on mOrgAddress itself.
                Address address = new Address();
                address.setAddress(mOrgAddress.getAddress());
                address.setLongitude(mOrgAddress.getLongitude());
                address.setLatitude(mOrgAddress.getLatitude());

                NavigationMapDialog mapDialog = new NavigationMapDialog(getActivity());
                mapDialog.setAddress(address);
                mapDialog.show();
                break;
            default:
        }
    }

    /**
     * 绘制自定义标记
     */
    private void drawOrgAddressMarker(Address address) {
        if (address == null) {
            return;
        }
        LatLng latlng = new LatLng(address.getLatitude(), address.getLongitude());
        // The organization's marker uses the ic_map_marker icon and an empty title.
        MapMarkerUtils.MapMarker mapMarker = new MapMarkerUtils.MapMarker(latlng, R.mipmap.ic_map_marker, "");
        MapMarkerUtils.drawMarkerCenter(getActivity(), mAMap, mapMarker, false);
    }

    /**
     * 绘制自定义标记
     */
    private void drawCurrentLocationMarker(Address address) {
        if (address == null) {
            return;
        }
        LatLng latlng = new LatLng(address.getLatitude(), address.getLongitude());
        // This is drawn the same way as the organization's marker, but with the ic_marker_me icon
        // and the four-argument MapMarker constructor, passing -1.
        MapMarkerUtils.MapMarker mapMarker = new MapMarkerUtils.MapMarker(latlng, R.mipmap.ic_marker_me, "", -1);
        MapMarkerUtils.drawMarkerCenter(getActivity(), mAMap, mapMarker, false);
    }
}
