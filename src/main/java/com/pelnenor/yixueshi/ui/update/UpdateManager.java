/*
 * Checks a server for a newer app build, decides whether to tell the user, and starts the APK
 * download when the user accepts. checkUpdate stores the context and the accord flag in fields,
 * then either posts a network-failure message or sends the update request. An update request is
 * sent when no check is recorded for today or when accord is true. The request callback turns the
 * reply into an UpdateVersion, may record today's date in preferences, and posts a result code to
 * CheckHandler. CheckHandler then shows the update dialog or a toast. With accord false, only the
 * update dialog can appear; with accord true, a progress dialog and the failure or no-upgrade
 * toasts are shown too.
 */
package com.pelnenor.yixueshi.ui.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import com.qualedex.component.utils.ContextUtils;
import com.qualedex.component.utils.NetworkUtils;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.model.UpdateConfig;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One instance keeps state between calls, so a second checkUpdate replaces the context, accord
 * flag and handler used by any request still in flight.
 */
public class UpdateManager {

    private Context mContext;

    private ProgressDialog mProgressDialog;

    private UpdateVersion mUpdateVersion;

    private Handler mHandler;

    private boolean mDownloading = false;

    /**
     * True for an explicit check: it bypasses the once-a-day limit and enables the progress dialog
     * and result toasts.
     */
    private boolean mAccord = false;

    public void checkUpdate(Context context, boolean accord) {
        if (mDownloading) {
            Toast.makeText(mContext, "正在下载更新版本。", Toast.LENGTH_LONG).show();
            return;
        }
        this.mContext = context;
        this.mAccord = accord;
        // A new handler is made on each call; the no-argument Handler constructor binds it to the
        // calling thread's Looper, so checkUpdate must run on a thread that has one for the
        // dialogs and toasts to appear.
        mHandler = new CheckHandler();

        //判断网络是否连接
        if (!NetworkUtils.isConnected(mContext)) {
            mHandler.sendEmptyMessage(CheckHandler.CHECK_NETFAIL);
        } else {
            // Automatic checks are skipped once today's date has been recorded; explicit checks
            // always go to the server.
            if (checkTodayUpdate() || mAccord) {
                httpRequestCheckUpdate();
            }
        }
    }

    private void showNoticeDialog() {
        // The version name, URL, change log and force flag come from the reply parsed in
        // onSuccess, so this must only run after mUpdateVersion is filled.
        final UpdateDialogFragment updateFragment = UpdateDialogFragment.newInstance(
                mUpdateVersion.getVersion(),
                mUpdateVersion.getDownloadUrl(),
                mUpdateVersion.getApkLog(),
                mUpdateVersion.isForceUpdate());
        updateFragment.setUpdateListener(new UpdateDialogFragment.UpdateListener() {
            @Override
            public void onUpdate() {
                // 检测权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 未开启权限 ，请求用户开启
                    boolean installPermission = mContext.getPackageManager().canRequestPackageInstalls();
                    // On Android 8.0 and later, without permission to install unknown apps the
                    // download is not started; the user is sent to the settings screen with
                    // request code 111 and must tap update again after granting it.
                    if (!installPermission) {
                        DialogUtils.createSimpleOkDialog(mContext, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cast below requires the context passed to checkUpdate to be
                                // an Activity.
                                Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
                                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                ((Activity) mContext).startActivityForResult(intent, 111);
                            }
                        }, "安装应用需要开启权限", "安装应用需要打开未知来源权限，请去设置中开启权限后重试").show();
                        return;
                    }
                }
                new UpdateDownloadManger(mContext, mUpdateVersion.getDownloadUrl()).startDownloadApk();
            }

            @Override
            public void onCancel() {
                updateFragment.dismiss();
            }
        });
        // A forced update cannot be dismissed by back or by touching outside.
        updateFragment.setCancelable(!mUpdateVersion.isForceUpdate());
        // Shown on the application's current activity rather than on mContext, so it appears on
        // whichever screen is in front when the reply arrives.
        updateFragment.show(PelnenorApplication.getInstance()
                        .getCurrentActivity()
                        .getFragmentManager(),
                "updateFragment");
    }

    private void showProgressDialog() {
        // Any exception from creating the dialog is only logged, and the update check carries on
        // without a progress dialog.
        try {
            // 进度条
            mProgressDialog = ProgressDialog.show(mContext, "", "请稍后，正在检查更新...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void httpRequestCheckUpdate() {
        IHttpCommon.CheckUpdate httpRequest = new IHttpCommon.CheckUpdate();
        httpRequest.setCallback(new HttpResponseHandler<UpdateConfig>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog belongs to explicit checks only; onFinish dismisses it under
                // the same condition.
                if (mAccord) {
                    showProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // A failure records no date, so the next automatic check asks the server again.
                mHandler.sendEmptyMessage(CheckHandler.CHECK_FAIL);
            }

            @Override
            public void onSuccess(UpdateConfig updateConfig) {
                mUpdateVersion = new UpdateVersion();
                mUpdateVersion.setVersionCode(updateConfig.getVersion());
                mUpdateVersion.setVersion(updateConfig.getAppVersion());
                mUpdateVersion.setForceUpdate(updateConfig.isForceUpdate());
                mUpdateVersion.setDownloadUrl(updateConfig.getDownloadUrl());
                mUpdateVersion.setApkLog(updateConfig.getRemark());
                // Example: a server versionCode of 12 against an installed 11 takes this branch,
                // while 11 or lower goes to the no-upgrade branch.
                if (mUpdateVersion != null && checkApkVersionCode()) {
                    //把最后检查时间保存到本地
                    if (!mUpdateVersion.isForceUpdate()) {
                        checkedTodayUpdate();
                    }
                    mHandler.sendEmptyMessage(CheckHandler.CHECK_SUCCESS);
                } else {
                    //把最后检查时间保存到本地
                    checkedTodayUpdate();
                    mHandler.sendEmptyMessage(CheckHandler.CHECK_NOUPGRADE);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (mAccord) {
                    dismissProgressDialog();
                }
            }
        });
        httpRequest.sendPostJson(this);
    }

    @SuppressLint("HandlerLeak")
    private class CheckHandler extends Handler {

        static final int CHECK_FAIL = 0;
        static final int CHECK_SUCCESS = 1;
        static final int CHECK_NOUPGRADE = 2;
        static final int CHECK_NETFAIL = 3;

        @Override
        public void handleMessage(Message msg) {

            // Every result first closes the progress dialog, whichever of this and onFinish runs
            // first.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            switch (msg.what) {
                // Failure, network and no-upgrade toasts appear only for explicit checks;
                // automatic checks end silently.
                case CHECK_FAIL:
                    if (mAccord) {
                        Toast.makeText(mContext, "从服务器获取更新数据失败。", Toast.LENGTH_LONG).show();
                    }
                    break;

                case CHECK_SUCCESS:
                    showNoticeDialog();
                    break;

                case CHECK_NETFAIL:
                    if (mAccord) {
                        Toast.makeText(mContext, "网络连接不正常。", Toast.LENGTH_LONG).show();
                    }
                    break;
                case CHECK_NOUPGRADE:
                    // 已经是最新版本
                    if (mAccord) {
                        Toast.makeText(mContext, "当前版本是最新版。", Toast.LENGTH_LONG).show();
                    }
                    break;
            }

        }
    }

    /**
     * 只提示一次更新
     *
     * @return true 提示， false 不提示
     */
    private boolean checkTodayUpdate() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SharedPreferences update = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
        String checkdate = update.getString(UpdateShared.CHECK_DATE, "");
        try {
            // Compares the stored yyyy-MM-dd string with today's date in the default locale, so a
            // second automatic check on the same calendar day returns false and the first one on
            // the next day returns true.
            boolean checkfinish = checkdate.equalsIgnoreCase(sdfDate.format(new Date()));
            return !checkfinish;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void checkedTodayUpdate() {
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dateStr = sdfDate.format(new Date());
        SharedPreferences update = mContext.getSharedPreferences(UpdateShared.SETTING_UPDATE_APK_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = update.edit();
        // commit writes synchronously, so the date is stored before the result message is posted.
        editor.putString(UpdateShared.CHECK_DATE, dateStr).commit();
    }

    /**
     * 判断版本号是否大于当前版本号
     *
     * @return 大于 true, 不大于 false
     */
    private boolean checkApkVersionCode() {
        // Compares integer version codes, not version names; equal codes count as no update.
        return mUpdateVersion.getVersionCode() > ContextUtils.getVersionCode(mContext);
    }

    /**
     * Preference file and key shared by checkTodayUpdate and checkedTodayUpdate; renaming either
     * loses the recorded date.
     */
    interface UpdateShared {
        String SETTING_UPDATE_APK_INFO = "cbt_upgrade_setting";
        String CHECK_DATE = "checkdate";
    }

}
