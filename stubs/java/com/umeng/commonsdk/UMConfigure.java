// Stand-in for the Umeng analytics SDK's UMConfigure: start-up of the analytics SDK.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Nothing is sent anywhere; init only records that it ran.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static int sInitCount;

    public static synchronized void init(Context context, int deviceType, String pushSecret) {
        sInitCount++;
    }

    public static synchronized int getInitCount() {
        return sInitCount;
    }
}
