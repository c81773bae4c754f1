// Stand-in for the AMap location SDK's AMapLocationClient: reports the device's location.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The device's location is the one last given to {@link #setLocation} (by the start command or a
 * test). As the SDK does, a started client reports it to its listener on the main looper a moment
 * after startLocation, then again every interval of its option until stopLocation; with none set
 * it reports a failure.
 */
public class AMapLocationClient {

    /** The time the stand-in takes to its first fix. */
    private static final long FIRST_FIX_DELAY = 300;
    private static AMapLocation sLocation;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, mOption.getInterval());
            AMapLocation location;
            synchronized (AMapLocationClient.class) {
                location = sLocation;
            }
            if (location != null) {
                location = new AMapLocation(location);
            } else {
                location = new AMapLocation("stand-in");
                location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            }
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public static synchronized void setLocation(AMapLocation location) {
        sLocation = location;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        mHandler.removeCallbacks(mReport);
        mHandler.postDelayed(mReport, FIRST_FIX_DELAY);
    }

    public void stopLocation() {
        mHandler.removeCallbacks(mReport);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }
}
