/*
 * Hosts login by swapping between an SMS-code fragment and a password fragment inside ll_content,
 * chosen with two tab buttons. mType records which mode is shown; toggleUI flips it, recolours the
 * tabs and replaces the fragment. initLoad calls toggleUI once, so the screen opens in SMS mode.
 * The activity also listens for the "state_changed" user broadcast and finishes when it arrives,
 * whichever fragment is showing.
 */
package com.pelnenor.yixueshi.ui.account;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseReceiverActivity implements View.OnClickListener {

    /**
     * 1 means the SMS fragment is showing; 0 means the password fragment is showing, or nothing
     * yet before initLoad.
     */
    private int mType = 0;
    private Button btn_login_sms;
    private Button btn_login_pwd;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected List<String> broadcastFilter() {
        // Only this one action is subscribed.
        final List<String> mFilters = new ArrayList<>();
        mFilters.add("com.pelnenor.stageuser.state_changed");
        return mFilters;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.pelnenor.stageuser.state_changed".equals(action)) {
            // 接收用户状态变化的广播通知 关闭登录界面
            finish();
        }
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("登录");
    }

    @Override
    protected void initView() {
        btn_login_sms = (Button) findViewById(R.id.btn_login_sms);
        btn_login_pwd = (Button) findViewById(R.id.btn_login_pwd);
        btn_login_sms.setOnClickListener(this);
        btn_login_pwd.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // Starting from mType 0, this first call shows the SMS fragment and sets mType to 1.
        toggleUI();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_sms:
                // Each button flips only when its own mode is not already shown.
                if (mType == 0) {
                    toggleUI();
                }
                break;
            case R.id.btn_login_pwd:
                if (mType == 1) {
                    toggleUI();
                }
                break;
        }
    }

    private void toggleUI() {
        if (mType == 0) {
            mType = 1;
            // The active tab gets color_333333 and the inactive one color_999999.
            btn_login_sms.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
            btn_login_pwd.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_content, new LoginSmsFragment());
            // commitAllowingStateLoss lets the swap run even after state has been saved, at the
            // cost of the change being lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
        } else {
            mType = 0;
            btn_login_pwd.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
            btn_login_sms.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_999999));

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_content, new LoginPwdFragment());
            transaction.commitAllowingStateLoss();
        }
    }
}
