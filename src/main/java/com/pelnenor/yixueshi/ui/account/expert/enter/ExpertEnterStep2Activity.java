/*
 * Second page of the expert application, where the applicant fills in a personal introduction,
 * honors, social contribution and an optional other introduction. It receives the ExpertEnterBean
 * from step one as the "expert" extra and opens a text editor for each row with request codes 81
 * to 84. Each returned "txt" extra is written into the matching bean field. updateUI shows done or
 * not done for the three required texts. The submit button forwards the updated bean to
 * ExpertEnterStep3Activity under the same key.
 */
package com.pelnenor.yixueshi.ui.account.expert.enter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.ExpertEnterBean;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * 专家-成为专家页
 */
public class ExpertEnterStep2Activity extends BaseActivity implements View.OnClickListener {

    private TextView tv_introduce, tv_honor, tv_contribution, tv_other;
    /**
     * Bean from step one. Every click handler and result handler reads or writes it, so this
     * screen relies on the "expert" extra being present.
     */
    private ExpertEnterBean mExpertEnterBean;

    @Override
    protected void initData() {
        mExpertEnterBean = getIntent().getParcelableExtra("expert");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("成为专家", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_step2, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_expert_enter_step2;
    }

    @Override
    protected void initView() {
        tv_introduce = findViewById(R.id.tv_introduce);
        tv_honor = findViewById(R.id.tv_honor);
        tv_contribution = findViewById(R.id.tv_contribution);
        tv_other = findViewById(R.id.tv_other);
        findViewById(R.id.rl_introduce).setOnClickListener(this);
        findViewById(R.id.rl_honor).setOnClickListener(this);
        findViewById(R.id.rl_contribution).setOnClickListener(this);
        findViewById(R.id.rl_other).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        // Called here so the status labels already reflect any texts the bean carries, such as
        // those from an earlier application.
        updateUI();
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_introduce:
                // The current text is passed in so the editor opens with it; request code 81
                // routes the result back to setIntroduce.
                AppController.startEditTextActivity(getActivity(), "个人介绍", "", mExpertEnterBean.getIntroduce(), 81);
                break;
            case R.id.rl_honor:
                AppController.startEditTextActivity(getActivity(), "奖项荣誉", "", mExpertEnterBean.getHonors(), 82);
                break;
            case R.id.rl_contribution:
                AppController.startEditTextActivity(getActivity(), "社会贡献", "", mExpertEnterBean.getSocialContrib(), 83);
                break;
            case R.id.rl_other:
                // The other introduction is optional: clickSubmit does not check it, and updateUI
                // shows no status for tv_other.
                AppController.startEditTextActivity(getActivity(), "其他介绍", "", mExpertEnterBean.getOtherIntro(), 84);
                break;
            case R.id.btn_submit:
                clickSubmit();
                break;
        }
    }

    private void clickSubmit() {
        // Checks run in page order and stop at the first empty text. For example, with the
        // introduction filled in and honors empty, only the honors prompt shows.
        if (TextUtils.isEmpty(mExpertEnterBean.getIntroduce())) {
            showToast("请输入个人介绍");
        } else if (TextUtils.isEmpty(mExpertEnterBean.getHonors())) {
            showToast("请输入奖项荣誉");
        } else if (TextUtils.isEmpty(mExpertEnterBean.getSocialContrib())) {
            showToast("请输入社会贡献");
        } else {
            // Step one and this screen both stay open, so backing out of step three returns here.
            Intent intent = new Intent(getActivity(), ExpertEnterStep3Activity.class);
            intent.putExtra("expert", mExpertEnterBean);
            startActivity(intent);
        }
    }

    private void updateUI() {
        if (TextUtils.isEmpty(mExpertEnterBean.getIntroduce())) {
            tv_introduce.setText("未完成");
        } else {
            tv_introduce.setText("已完成");
        }

        if (TextUtils.isEmpty(mExpertEnterBean.getHonors())) {
            tv_honor.setText("未完成");
        } else {
            tv_honor.setText("已完成");
        }

        if (TextUtils.isEmpty(mExpertEnterBean.getSocialContrib())) {
            tv_contribution.setText("未完成");
        } else {
            tv_contribution.setText("已完成");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled edit leaves the field untouched.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("txt");
            // Any other request code changes no field, but the labels are still refreshed.
            switch (requestCode) {
                case 81:
                    mExpertEnterBean.setIntroduce(result);
                    break;
                case 82:
                    mExpertEnterBean.setHonors(result);
                    break;
                case 83:
                    mExpertEnterBean.setSocialContrib(result);
                    break;
                case 84:
                    mExpertEnterBean.setOtherIntro(result);
                    break;
            }
            // Labels are refreshed after every accepted edit, so a text that was cleared flips
            // back to not done.
            updateUI();
        }
    }
}
