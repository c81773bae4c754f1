/*
 * Runs AMap location updates inside a started, unbound Android service and republishes each result
 * as a local broadcast. onCreate registers a receiver for start, stop and request actions.
 * onStartCommand starts locating, and onDestroy stops it and unregisters the receiver. The
 * listener sorts each callback into success or failure. Both paths first retune the update
 * interval from the reported speed, then broadcast either an Address or a failure message. The
 * AMap client and its option object are built in startLocation and released in stopLocation, so
 * the client is null whenever locating is off.
 */
package com.pelnenor.yixueshi.map;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.qualedex.component.logger.Logger;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.model.Address;

public class MapLocationService extends Service {

    private static final String TAG = "MapLocationService";

    /**
     * 广播-定位开始
     */
    public static final String INTENT_ACTION_LOCATION_START = "intent_action_location_start";
    /**
     * 广播-定位停止
     */
    public static final String INTENT_ACTION_LOCATION_STOP = "intent_action_location_stop";
    /**
     * 广播-请求定位
     */
    public static final String INTENT_ACTION_LOCATION_REQUEST = "intent_action_location_request";

    /**
     * Base update interval in seconds; it is multiplied by 1000 wherever it is passed to
     * setInterval.
     */
    private int SPAN_INTERVAL = PelnenorConfig.LOCATE_SPAN_INTERVAL;
    private AMapLocationClient mAMapLocationClient = null;
    private AMapLocationClientOption mLocationOption;
    private AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (handleLocationResult(amapLocation)) {
                handleLocationSuccess(amapLocation);
            } else {
                handleLocationFail(amapLocation);
            }
        }
    };

    private BroadcastReceiver mLocationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only these three actions reach this receiver, because the filter in onCreate lists
            // no others.
            switch (action) {
                case INTENT_ACTION_LOCATION_START:
                    // 开始定位
                    startLocation();
                    break;

                case INTENT_ACTION_LOCATION_STOP:
                    // 结束定位
                    stopLocation();
                    break;

                case INTENT_ACTION_LOCATION_REQUEST:
                    // 请求定位
                    requestLocation();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter locationFilter = new IntentFilter();
        locationFilter.addAction(INTENT_ACTION_LOCATION_START);
        locationFilter.addAction(INTENT_ACTION_LOCATION_STOP);
        locationFilter.addAction(INTENT_ACTION_LOCATION_REQUEST);
        // Local broadcasts stay inside this app's process; sendRequestLocation below uses the same
        // channel.
        LocalBroadcastManager.getInstance(MapLocationService.this).registerReceiver(mLocationReceiver, locationFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Repeated start commands are not guarded: each one reuses the existing client and calls
        // startLocation on it again.
        startLocation();// 自动启动
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // onStartCommand again and so restarts locating.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping before unregistering releases the AMap client even if no stop broadcast was
        // ever received.
        stopLocation();
        LocalBroadcastManager.getInstance(MapLocationService.this).unregisterReceiver(mLocationReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; other components control the service through the broadcast
        // actions instead.
        return null;
    }

    /**
     * 定位结果处理
     */
    private boolean handleLocationResult(AMapLocation aMapLocation) {
        boolean isSuccess = false;
        // A null result counts as a failure, and handleLocationFail accepts null.
        if (aMapLocation == null) {
            return false;
        }
        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 定位成功处理
     * @param location
     */
    private void handleLocationSuccess(AMapLocation location) {
        // The interval is retuned first, so the next update already reflects the speed of this
        // fix.
        setLocationSpan(location);
        MapAddress address = new MapAddress();
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());
        // 定位类型为7时不填充地址信息
        if (location.getLocationType() != 7) {
            // Null text fields become empty strings, except the city code, which is passed through
            // as it is.
            String province = location.getProvince() == null ? "" : location.getProvince();
            String city = location.getCity() == null ? "" : location.getCity();
            String adCode = location.getCityCode();
            String district = location.getDistrict() == null ? "" : location.getDistrict();

            address.setProvince(province);
            address.setCity(city);
            address.setCityCode(adCode);
            address.setCounty(district);
            //街道+门牌号
            if (!TextUtils.isEmpty(location.getStreetNum())) {
                // Street and number are joined with no separator. Example: street "X Road" with
                // number "12" gives "X Road12", and a null street with number "12" gives "12".
                address.setAddress((location.getStreet() != null ? location.getStreet() : "") + location.getStreetNum());
            } else {
                address.setAddress(location.getStreet() != null ? location.getStreet() : "");
            }
            // The full formatted address is stored separately, without the null-to-empty
            // conversion used above.
            address.setAdditionaladdress(location.getAddress());
        }
        Logger.d(TAG, "定位成功:" + address.toString());
        sendLocationSuccessBroadcast("定位成功", address);
    }

    /**
     * 定位失败
     *
     * @param location
     */
    private void handleLocationFail(AMapLocation location) {
        // Called with a null location as well; setLocationSpan returns early in that case.
        setLocationSpan(location);
        Logger.d(TAG, "定位失败:" + (location == null ? "null" : String.valueOf(location.getErrorCode())));
        sendLocationFailBroadcast("定位失败");
    }

    //用速度来控制定位的间隔时间，在一定程度上省电
    private void setLocationSpan(AMapLocation location) {
        if (location == null) {
            return;
        }
        // Speeds below 1 double the interval, speeds above 10 cut it to a sixth, and anything
        // between keeps the base. Integer division runs before scaling. A base of 30 gives 60000,
        // 5000 or 30000 ms, but a base of 10 gives 1000 ms on the fast branch instead of about
        // 1667.
        if (location.getSpeed() < 1) {
            mLocationOption.setInterval((SPAN_INTERVAL * 1000 * 2));
            mAMapLocationClient.setLocationOption(mLocationOption);
        } else if (location.getSpeed() > 10) {
            mLocationOption.setInterval(SPAN_INTERVAL / 6 * 1000);
            mAMapLocationClient.setLocationOption(mLocationOption);
        } else {
            mLocationOption.setInterval((SPAN_INTERVAL * 1000));
            mAMapLocationClient.setLocationOption(mLocationOption);
        }
    }

    //开始定位
    private void startLocation() {
        // The client and option are built once per start/stop cycle; later calls just restart the
        // existing client.
        if (mAMapLocationClient == null) {
            mAMapLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Address lookup is requested so that the province, city and street fields read in
            // handleLocationSuccess are filled.
            mLocationOption.setNeedAddress(true);
            mLocationOption.setGpsFirst(true);
            mLocationOption.setInterval((SPAN_INTERVAL * 1000));
            mAMapLocationClient.setLocationOption(mLocationOption);
            mAMapLocationClient.setLocationListener(mLocationListener);
        }
        mAMapLocationClient.startLocation();//开始定位
    }

    //停止定位
    private void stopLocation() {
        if (mAMapLocationClient != null) {
            // The client is destroyed and nulled rather than only stopped. The next startLocation
            // therefore rebuilds it with the base interval, discarding any speed-based interval.
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.onDestroy();
            mAMapLocationClient = null;
        }
    }

    //请求定位
    private void requestLocation() {
        // With no client this acts like a start; otherwise the running client is stopped and
        // started again.
        if (mAMapLocationClient == null) {
            startLocation();
        } else {
            mAMapLocationClient.stopLocation();
            mAMapLocationClient.startLocation();
        }
    }

    private void sendLocationSuccessBroadcast(String message, MapAddress mapAddress) {
        //转换为系统默认本地地址
        Address address = new Address(mapAddress);
        // Success and failure go out on separate actions. Both carry a message extra, and only
        // success adds the address.
        Intent intent = new Intent("com.pelnenor.stagelocation_succ");
        intent.putExtra("address", address);
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private void sendLocationFailBroadcast(String message) {
        Intent intent = new Intent("com.pelnenor.stagelocation_fail");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 请求定位
     */
    public static void sendRequestLocation(Context mContext) {
        // Any component can ask for a fix this way, but it has an effect only while the service
        // exists and its receiver is registered.
        Intent intent = new Intent(INTENT_ACTION_LOCATION_REQUEST);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

}
