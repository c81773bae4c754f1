/*
 * Shows the app name and the installed version name on the about screen.
 */
package com.pelnenor.yixueshi.ui.account;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

// 关于我们: the app's name and version, opened from the settings screen
public class AboutActivity extends BaseActivity {

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_about;
    }

    /**
     * Nothing to load; the screen uses only local package data.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("关于我们");
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        // Starts empty so that a failed lookup still shows the label, just with no version after
        // it.
        String version = "";
        try {
            // Flags 0 request the basic PackageInfo, which already includes versionName.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + version);
    }

    @Override
    protected void initLoad() {
    }
}
