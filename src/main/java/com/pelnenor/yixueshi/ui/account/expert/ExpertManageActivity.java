/*
 * Expert dashboard showing the current fee ratio, progress toward lower fee tiers and consultation
 * counts by state. initLoad fetches the expert through ExpertCenterTask, with a progress dialog
 * shown from onStart and dismissed in onFinish. On success the response is stored in
 * PelnenorAccountManager, and updateUI reads it back to fill the views. The consultation row,
 * wallet and settings buttons each open their own activity, and the toolbar's service menu item
 * opens customer service.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.widget.seekbar.BubbleSeekBar;

import java.util.List;

/**
 * 专家管理页面
 */

public class ExpertManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only as a progress display for the tier scale; initView blocks touch input on it.
     */
    private BubbleSeekBar bubbleSeekBar;
    private TextView tv_current_radio;
    private TextView tv_consult_num;
    private TextView tv_unanswered_num;
    private TextView tv_consultation_num;
    private TextView tv_answered_num;
    private TextView tv_invalid_num;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_expert_manage;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        // The click listener returns false for every item, including the service item it handles.
        setToolbarTitle("专家", R.menu.service, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_service:
                        AppController.startContactService(getActivity());
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        bubbleSeekBar = findViewById(R.id.seekBar);
        // The seek bar only displays progress; user touches are swallowed
        bubbleSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Also marked not clickable, together with the touch listener that consumes every event.
        bubbleSeekBar.setClickable(false);

        tv_current_radio = findViewById(R.id.tv_current_radio);
        tv_consult_num = findViewById(R.id.tv_consult_num);
        tv_unanswered_num = findViewById(R.id.tv_unanswered_num);
        tv_consultation_num = findViewById(R.id.tv_consultation_num);
        tv_answered_num = findViewById(R.id.tv_answered_num);
        tv_invalid_num = findViewById(R.id.tv_invalid_num);

        findViewById(R.id.rl_consultation).setOnClickListener(this);
        findViewById(R.id.btn_wallet).setOnClickListener(this);
        findViewById(R.id.btn_mine_setting).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        httpRequestDetail();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_consultation:
                startActivity(new Intent(getActivity(), ConsultationManageActivity.class));
                break;
            case R.id.btn_wallet:
                startActivity(new Intent(getActivity(), WalletActivity.class));
                break;
            case R.id.btn_mine_setting:
                startActivity(new Intent(getActivity(), ExpertSettingActivity.class));
                break;
        }
    }

    /**
     * Reads the expert from PelnenorAccountManager, so it must run after setExpert has stored the
     * fresh response.
     */
    private void updateUI() {
        Expert expert = PelnenorAccountManager.getImpl().getExpert();
        // Experts of type "EXPERTS" get only the fee text and no seek bar. Every other type sees
        // the tiered scale and a note that the fee falls as high-quality answers grow.
        if (TextUtils.equals("EXPERTS", expert.getAteacherType())) {
            tv_current_radio.setText("手续费" + expert.getRatio() + "%");
            bubbleSeekBar.setVisibility(View.GONE);
        } else {
            bubbleSeekBar.setVisibility(View.VISIBLE);
            tv_current_radio.setText("手续费" + expert.getRatio() + "%，手续费根据您的优质咨询数量递减");
            final List<Expert.ConfigBean> config = expert.getConfig();
            if (null != config && config.size() > 0) {
                // N tiers give N-1 sections between N marks. Example: 4 config entries give 3
                // sections, and the last entry's superiorAnswerNum is the right end of the scale.
                int sectionCount = config.size() - 1;
                bubbleSeekBar.getConfigBuilder()
                        .sectionCount(sectionCount)
                        .build();

                // The cast makes this float division, so partial progress is kept. Example: 15
                // high-quality answers against a last-tier threshold of 60 gives 0.25, which
                // becomes progress 25.
                float ratio = (float) expert.getConsultCount().getHighAnswerNum() / config.get(sectionCount).getSuperiorAnswerNum();
                bubbleSeekBar.setProgress(ratio * 100);
                bubbleSeekBar.setProgressText(String.valueOf(expert.getConsultCount().getHighAnswerNum()));

                // The default section labels are replaced. Mark i shows that tier's answer
                // threshold and fee, for example "20*8%", and it reads from the captured config
                // list rather than the sectionCount argument.
                bubbleSeekBar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
                    @NonNull
                    @Override
                    public SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array) {
                        array.clear();
                        for (int i = 0; i < config.size(); i++) {
                            Expert.ConfigBean configBean = config.get(i);
                            array.put(i, configBean.getSuperiorAnswerNum() + "*" + configBean.getRatio() + "%");
                        }
                        return array;
                    }
                });
            }
        }


        // The parentheses force numeric addition before string concatenation. For example, 3
        // waiting plus 2 ongoing gives "共有5个咨询未完成" rather than "32".
        tv_consult_num.setText("共有" + (expert.getConsultCount().getWaitAnswerNum() + expert.getConsultCount().getIngAnswerNum()) + "个咨询未完成");
        tv_unanswered_num.setText("待回答" + expert.getConsultCount().getWaitAnswerNum());
        tv_consultation_num.setText("咨询中" + expert.getConsultCount().getIngAnswerNum());
        tv_answered_num.setText("已完成" + expert.getConsultCount().getFinishAnswerNum());
        tv_invalid_num.setText("已失效" + expert.getConsultCount().getDisabledAnswerNum());
    }

    private void httpRequestDetail() {
        IHttpAccount.ExpertCenterTask task = new IHttpAccount.ExpertCenterTask();
        task.setCallback(new HttpResponseHandler<Expert>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }


            @Override
            public void onFailure(int statusCode, String resultMsg) {
                showToast(resultMsg);
            }

            @Override
            public void onSuccess(Expert response) {
                PelnenorAccountManager.getImpl().setExpert(response);
                updateUI();
            }
        });
        task.sendGet(TAG);
    }
}
