/*
 * Settings screen that shows the signed-in username in masked form and sends each of its six
 * buttons to a handler in onClick. Four buttons open other screens, one clears caches and one logs
 * out after a confirmation dialog. Cache clearing crosses threads in a fixed order: the UI thread
 * shows a progress dialog and clears Glide's memory cache, a background task clears the disk cache
 * and deletes a directory, and a task posted back to the UI thread rescans external storage and
 * dismisses the dialog.
 */
package com.pelnenor.yixueshi.ui.account;

import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualedex.component.utils.FileUtils;
import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.thread.ThreadUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("设置");
    }

    @Override
    protected void initLoad() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        TextView tvMobile = (TextView) findViewById(R.id.tv_subtitle_remark);
        // The stored username is passed through formatMobileStar before display, so the raw value
        // is never set on the view.
        tvMobile.setText(FormatUtils.formatMobileStar(PelnenorAccountManager.getImpl().getUsername()));

        findViewById(R.id.btn_modify_password).setOnClickListener(this);
        findViewById(R.id.btn_clean_cache).setOnClickListener(this);
        findViewById(R.id.btn_notify).setOnClickListener(this);
        findViewById(R.id.btn_about).setOnClickListener(this);
        findViewById(R.id.btn_safe).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_modify_password:
                startActivity(ModifyPasswordSmsActivity.class);
                break;
            case R.id.btn_clean_cache:
                clickCleanCache();
                break;
            case R.id.btn_notify:
                startActivity(NotifySettingActivity.class);
                break;
            case R.id.btn_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.btn_safe:
                AppController.startSafetyAgreement(getActivity());
                break;
            case R.id.btn_logout:
                // The confirm button gets the logout listener and the cancel button gets null, so
                // cancelling only closes the dialog.
                DialogUtils.createSimpleOkCancelDialog(getActivity(), R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout runs on the application object before this screen is finished.
                        PelnenorApplication.getInstance().logout();
                        SettingActivity.this.finish();
                    }
                }, R.string.cancel, null, "提示", "是否要退出登录?").show();
                break;
        }
    }

    /**
     * 清除缓存
     */
    private void clickCleanCache() {
        showProgressDialog();
        // Glide requires clearMemory on the main thread, so it is called here before the hand-off.
        Glide.get(getActivity()).clearMemory();
        ThreadUtils.runOnNUITask(new Runnable() {
            @Override
            public void run() {
                // 清除本地缓存
                Glide.get(getActivity()).clearDiskCache();
                deleteDir();
                ThreadUtils.runOnUITask(new Runnable() {
                    @Override
                    public void run() {
                        // The scan runs only after both deletions return, so the media index is
                        // refreshed for the external storage root once the files are gone.
                        String fileName = Environment.getExternalStorageDirectory().toString();
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[] {
                                fileName
                        }, null, null);
                        // The dialog is dismissed only on this UI-thread callback, so it stays up
                        // for the whole background deletion.
                        dismissProgressDialog();
                        showToast("缓存已清除");
                    }
                });
            }
        });
    }

    /**
     * 删除缓存目录
     */
    private void deleteDir() {
        // Removes the directory that FileUtils.getFileDir resolves for this activity and the
        // package-name string.
        FileUtils.delete(FileUtils.getFileDir(getActivity(), "com.pelnenor.yixueshi"));
    }
}
