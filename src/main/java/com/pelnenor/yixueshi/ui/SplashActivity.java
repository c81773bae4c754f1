/*
 * Runs the launch screen: on every onStart it asks for location, storage and phone-state
 * permissions, and either result leads to displaySplash. That step registers the logged-in user's
 * number with the push setup, then waits SPLASH_TIME_DELAY on the UI thread. It starts the
 * location service, opens the guide-plus-main flow or the main screen, and finishes itself with a
 * fade. The mDestroyed flag stops the delayed step once the activity has been destroyed.
 */
package com.pelnenor.yixueshi.ui;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.qualedex.component.utils.thread.ThreadUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.map.MapLocationService;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BasePermissionsActivity;

public class SplashActivity extends BasePermissionsActivity {

    /**
     * Set in onDestroy and read by the delayed runnable, so leaving during the delay does not open
     * the next screen.
     */
    private boolean mDestroyed;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {
        JPushInterface.clearAllNotifications(getActivity()); //清除所有通知栏
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Request code 99 is passed back to the callbacks but not checked, since both outcomes
        // just continue.
        callCheckPermissions(99, "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE");
    }

    private void displaySplash() {
        if (PelnenorAccountManager.getImpl().isLogin()) {
            // Only logged-in users get their user number bound for push; guests skip this step.
            PelnenorAccountManager.getImpl().setTagAliasAction(PelnenorAccountManager.getImpl().getUser().getUserNo());
        }

        ThreadUtils.runOnUITask(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                displayNextPage();
            }
        }, PelnenorConfig.SPLASH_TIME_DELAY);
    }

    private void displayNextPage() {
        // Start the map location service
        startService(new Intent(getActivity(), MapLocationService.class));

        // A new version opens the guide before main; otherwise main opens directly. In both cases
        // the splash is finished so back does not return to it.
        if (PelnenorApplication.getInstance().getConfigManager().isNewVersion()) {
            AppController.startGuideAndMainActivity(this);
            AppController.finishActivity(getActivity());
        } else {
            AppController.startMainActivity(this);
            AppController.finishActivity(getActivity());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish so the splash fades out while the next screen appears without its
        // own animation.
        overridePendingTransition(R.anim.none, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        mDestroyed = true;
        super.onDestroy();
    }

    @Override
    protected void permissionsGranted(int requestCode) {
        displaySplash();
    }

    @Override
    protected void permissionsDenied(int requestCode) {
        // A denial still proceeds, so the app starts without the requested permissions.
        displaySplash();
    }
}
