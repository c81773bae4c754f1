/*
 * Shows the purchase-success screen opened after a full payment succeeds. Both its button and the
 * back key call AppController.backHome, and back is overridden without calling super, so it does
 * not simply pop this screen.
 */
package com.pelnenor.yixueshi.ui.course;

import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

public class CourseBuySuccessActivity extends BaseActivity {

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("交易成功");
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.backHome(getActivity());
            }
        });
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onBackPressed() {
        AppController.backHome(getActivity());
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_course_buy_success;
    }
}
