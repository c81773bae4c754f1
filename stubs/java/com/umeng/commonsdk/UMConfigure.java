// Stand-in for the Umeng analytics SDK's UMConfigure: start-up of the analytics SDK.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Nothing is sent anywhere.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
