/*
 * Keeps a static reference to the running application. From onCreate on, it mirrors every
 * activity's creation and destruction into FrameActivityManager, so that manager's stack follows
 * the live activities. Subclasses supply the frame configuration in onBuildFrameConfiguration,
 * which runs before the lifecycle callbacks are registered.
 */
package com.qualedex.component.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Application base: builds the frame configuration and feeds FrameActivityManager with the
 * activity stack.
 */
public abstract class FrameApplication extends Application {

    private static FrameApplication mFrameApplication;

    /**
     * The application context, or null before onCreate.
     */
    public static Context getAppContext() {
        return mFrameApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that getAppContext(), and the disk log that relies on it,
        // already work during onBuildFrameConfiguration.
        mFrameApplication = this;
        onBuildFrameConfiguration();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                FrameActivityManager.getImpl().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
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
                // An activity that finishTopActivity already took off the stack is simply not
                // found here, and the call does nothing.
                FrameActivityManager.getImpl().removeActivity(activity);
            }
        });
    }

    public abstract FrameConfiguration onBuildFrameConfiguration();
}
