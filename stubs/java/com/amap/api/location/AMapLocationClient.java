// Stand-in for the AMap location SDK's AMapLocationClient: reports the device's location.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's location is the one last given to {@link #setLocation} (by the start command or a
 * test). A started client reports it to its listener on the main thread at start and whenever it
 * is set again; with none set it reports a failure.
 */
public class AMapLocationClient {

    private static final List<AMapLocationClient> sStarted = new ArrayList<>();
    private static AMapLocation sLocation;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption;
    private AMapLocationListener mListener;

    public AMapLocationClient(Context context) {
    }

    public static void setLocation(AMapLocation location) {
        List<AMapLocationClient> started;
        synchronized (AMapLocationClient.class) {
            sLocation = location;
            started = new ArrayList<>(sStarted);
        }
        for (AMapLocationClient client : started) {
            client.report();
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void startLocation() {
        synchronized (AMapLocationClient.class) {
            if (!sStarted.contains(this)) {
                sStarted.add(this);
            }
        }
        report();
    }

    public void stopLocation() {
        synchronized (AMapLocationClient.class) {
            sStarted.remove(this);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    public boolean isStarted() {
        synchronized (AMapLocationClient.class) {
            return sStarted.contains(this);
        }
    }

    private void report() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                AMapLocation location;
                synchronized (AMapLocationClient.class) {
                    if (!sStarted.contains(AMapLocationClient.this)) {
                        return;
                    }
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
        });
    }
}
