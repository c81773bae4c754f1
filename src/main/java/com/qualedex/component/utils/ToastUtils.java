/*
 * Shows a short toast with the application context: at once when the caller is on the main
 * looper's thread, otherwise by posting it to a Handler on the main looper.
 */
package com.qualedex.component.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whatever thread calls.
 */
public class ToastUtils {

    public static void show(Context context, final CharSequence msg) {
        // The posted runnable captures only the application context and not the caller's context.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
