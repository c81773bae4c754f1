/*
 * On every start command, schedules an inexact repeating wakeup alarm that broadcasts an intent
 * with action com.wake.gray every 30 seconds, starting now. It returns START_STICKY, so the system
 * recreates the service after killing it. Binding is not supported.
 */
package com.pelnenor.yixueshi.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * 系统守护进程
 */

public class NotifyService extends Service {

    private static final int REQUEST_CODE_WAKE = 9438;

    private static final int ALARM_INTERVAL = 30000;

    public NotifyService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent();
        i.setAction("com.wake.gray");
        // A fixed request code with FLAG_UPDATE_CURRENT yields an equal PendingIntent on every
        // start, so AlarmManager replaces the existing alarm rather than adding another.
        PendingIntent operation = PendingIntent.getBroadcast(this, REQUEST_CODE_WAKE, i, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ALARM_INTERVAL, operation);
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
