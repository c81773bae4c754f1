/*
 * Settings screen with four switches. Each switch starts from a stored notification preference and
 * writes it back on every toggle, so there is no separate save step.
 */
package com.pelnenor.yixueshi.ui.account;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

// 消息提示设置界面
public class NotifySettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Four switches, each mirrored to one notification preference in PelnenorConfigManager.
     */
    private SwitchCompat sc_follow;
    private SwitchCompat sc_comment;
    private SwitchCompat sc_support;
    private SwitchCompat sc_liked;

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        // 标题Tittle
        setToolbarTitle("消息提示设置");
    }

    @Override
    protected void initView() {
        // The casts assume that each of these IDs in activity_notify_setting is a SwitchCompat.
        sc_follow = (SwitchCompat) findViewById(R.id.sc_follow);
        sc_comment = (SwitchCompat) findViewById(R.id.sc_comment);
        sc_support = (SwitchCompat) findViewById(R.id.sc_support);
        sc_liked = (SwitchCompat) findViewById(R.id.sc_liked);

        // The initial state is set before the listener is attached, so restoring it does not write
        // the preference back.
        sc_follow.setChecked(PelnenorConfigManager.getImpl().isNotifyFollow());
        sc_follow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Persists at once on each toggle, so leaving the screen by any route keeps the
                // change; the other three switches follow the same pattern.
                PelnenorConfigManager.getImpl().setNotifyFollow(b);
            }
        });
        sc_comment.setChecked(PelnenorConfigManager.getImpl().isNotifyComment());
        sc_comment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PelnenorConfigManager.getImpl().setNotifyComment(b);
            }
        });
        sc_support.setChecked(PelnenorConfigManager.getImpl().isNotifySupport());
        sc_support.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PelnenorConfigManager.getImpl().setNotifySupport(b);
            }
        });
        sc_liked.setChecked(PelnenorConfigManager.getImpl().isNotifyLiked());
        sc_liked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PelnenorConfigManager.getImpl().setNotifyLiked(b);
            }
        });
    }

    @Override
    protected void initLoad() {

    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_notify_setting;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
