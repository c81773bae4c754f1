/*
 * Confirmation screen that ConsultationExpertEditActivity opens after a successful payment. Both
 * its button and the back key go to the home screen through AppController.backHome, so neither
 * returns to the previous screen.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

public class ConsultationExpertSuccessActivity extends BaseActivity {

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
        return R.layout.activity_consultation_expert_success;
    }

}
