/*
 * Application entry point that sets up crash handling, push, analytics, networking and logging at
 * start, then serves as a process-wide holder for shared managers and state. onCreate stores the
 * instance in a static field, so getInstance returns null until it has run. Push is initialised in
 * every process, while the other services and activity tracking start only in the main process.
 * The account, config and media-play helpers are created on first request and cached in fields.
 */
package com.pelnenor.yixueshi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.qualedex.component.app.FrameApplication;
import com.qualedex.component.app.FrameConfiguration;
import com.qualedex.component.http.HttpRequestClient;
import com.qualedex.component.logger.AndroidLogAdapter;
import com.qualedex.component.logger.DiskLogAdapter;
import com.qualedex.component.logger.LogcatLogStrategy;
import com.qualedex.component.logger.Logger;
import com.qualedex.component.logger.PrettyFormatStrategy;
import com.qualedex.component.utils.ContextUtils;
import com.umeng.commonsdk.UMConfigure;
import com.pelnenor.yixueshi.map.MapLocationService;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.session.PelnenorMediaPlay;

import java.lang.ref.WeakReference;

public class PelnenorApplication extends FrameApplication {

    private static PelnenorApplication mApplication;
    private PelnenorConfigManager mPelnenorConfigManager;
    private PelnenorAccountManager mPelnenorAccountManager;
    private PelnenorMediaPlay mMediaPlay;
    /**
     * Held weakly so that keeping the last resumed activity does not stop it from being garbage
     * collected.
     */
    private WeakReference<Activity> mCurrentActivity;
    /**
     * Plain flag with no logic attached here; callers set and read it through setMobileBusy and
     * isMobileBusy.
     */
    private boolean mMobileBusy;

    public static PelnenorApplication getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mApplication = this;
        // Set up right after the static instance is stored, so it is in place before any of the
        // SDK setup below runs.
        PelnenorCrashHandler.setup(this);

        //极光推送
        JPushInterface.setDebugMode(PelnenorConfig.DEBUG_MODE);
        JPushInterface.init(this);

        // The services below start only in the main process. In any other process the lifecycle
        // callback is never registered, so getCurrentActivity always returns null there.
        if (ContextUtils.isMainProcess(this)) {
            //umeng set
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);

            //http
            HttpRequestClient.init(this);

            //logger
            initLogger();

            //Activity监控
            initRegisterActivityLifecycleCallbacks();
        }
    }

    @Override
    public FrameConfiguration onBuildFrameConfiguration() {
        return new FrameConfiguration.Builder()
                .enableDebugModel(PelnenorConfig.DEBUG_MODE)
                .build();
    }

    private void initLogger() {
        // Logcat output uses the fixed tag, leaves out thread info and prints no method lines.
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(5)
                .format(PelnenorConfig.DEBUG_MODE)
                .logStrategy(new LogcatLogStrategy())
                .tag("PELNENOR_YXS")
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public void log(int priority, @Nullable String tag, @NonNull String message) {
                super.log(priority, tag, message);
            }

            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                // Both adapters gate every message on DEBUG_MODE alone, ignoring priority and tag,
                // so with debug off nothing reaches logcat or disk.
                return PelnenorConfig.DEBUG_MODE;
            }
        });

        Logger.addLogAdapter(new DiskLogAdapter() {
            @Override
            public void log(int priority, @Nullable String tag, @NonNull String message) {
                super.log(priority, tag, message);
            }

            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return PelnenorConfig.DEBUG_MODE;
            }
        });
    }

    private void initRegisterActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only resume updates the reference, and it is not cleared on pause or destroy. It
                // can therefore still point to an activity that has left the screen, until that
                // activity is collected.
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public boolean isMobileBusy() {
        return mMobileBusy;
    }

    public void setMobileBusy(boolean busy) {
        mMobileBusy = busy;
    }

    public Activity getCurrentActivity() {
        // No activity has been resumed yet
        if (mCurrentActivity == null) {
            return null;
        }
        // Also returns null once the referenced activity has been garbage collected.
        return mCurrentActivity.get();
    }

    public PelnenorAccountManager getAccountManager() {
        // Created on first call and cached; unlike getMediaPlay, this check is not synchronized.
        if (mPelnenorAccountManager == null) {
            mPelnenorAccountManager = PelnenorAccountManager.getImpl();
        }
        return mPelnenorAccountManager;
    }

    public PelnenorConfigManager getConfigManager() {
        if (mPelnenorConfigManager == null) {
            mPelnenorConfigManager = PelnenorConfigManager.getImpl();
        }
        return mPelnenorConfigManager;
    }

    public PelnenorMediaPlay getMediaPlay() {
        if (mMediaPlay == null) {
            // Rechecks under a lock on the application instance, so a thread that was waiting on
            // the lock does not construct a second PelnenorMediaPlay.
            synchronized (this) {
                if (mMediaPlay == null) {
                    mMediaPlay = new PelnenorMediaPlay(this);
                }
            }
        }
        return mMediaPlay;
    }

    public void logout() {
        // Calls getImpl directly rather than using the field cached by getAccountManager.
        PelnenorAccountManager.getImpl().logout();
    }

    public void exit() {
        // Only stops the location service; it does not finish activities or end the process.
        stopService(new Intent(this, MapLocationService.class));
    }
}
