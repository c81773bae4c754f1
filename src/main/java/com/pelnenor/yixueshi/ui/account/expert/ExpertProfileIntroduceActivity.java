/*
 * Shows and edits four text parts of an expert's introduction: the introduction, honors, social
 * contribution and other notes. On load, a GET fetches the current values, which are cached and
 * shown. Tapping a row opens a text editor with request codes 81 to 84. Its "txt" result is posted
 * along with a type from 0 to 3, and on success the cache and the matching TextView are both
 * updated. For example, the honors row starts the editor with code 82, an OK result calls
 * httpRequestSet(1, txt), and success writes txt into setHonors and tvHonor.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.responsebean.ExpertIntroduceResponse;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

public class ExpertProfileIntroduceActivity extends BaseActivity {


    @BindView(R.id.tv_introduce)
    TextView tvIntroduce;
    @BindView(R.id.rl_introduce)
    LinearLayout rlIntroduce;
    @BindView(R.id.tv_honor)
    TextView tvHonor;
    @BindView(R.id.rl_honor)
    LinearLayout rlHonor;
    @BindView(R.id.tv_contribution)
    TextView tvContribution;
    @BindView(R.id.rl_contribution)
    LinearLayout rlContribution;
    @BindView(R.id.tv_other)
    TextView tvOther;
    @BindView(R.id.rl_other)
    LinearLayout rlOther;

    /**
     * Null until the detail loads; onClick returns early while it is null, and the save callback
     * writes edited text back into it.
     */
    private ExpertIntroduceResponse mExpertIntroduceResponse;

    protected void initActionBar() {
        // The toolbar's navigation icon simply closes the screen.
        setToolbarTitle("个人介绍", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initView() {
        ButterKnife.bind(this);
    }

    protected void initLoad() {
        httpRequestDetail();
    }

    /**
     * Each row opens the same editor, passing a title, an empty second argument, the current
     * cached value and a request code that onActivityResult maps back to a field.
     */
    @OnClick({R.id.rl_contribution, R.id.rl_introduce, R.id.rl_honor, R.id.rl_other})
    public void onClick(View view) {
        // Nothing to edit until the details have loaded
        if (mExpertIntroduceResponse == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_contribution:
                // Request codes do not follow the row order here: contribution is 83, introduction
                // 81, honors 82 and other 84, and onActivityResult must use the same mapping.
                AppController.startEditTextActivity(getActivity(), "社会贡献", "", mExpertIntroduceResponse.getSocialContrib(), 83);
                break;
            case R.id.rl_introduce:
                AppController.startEditTextActivity(getActivity(), "个人介绍", "", mExpertIntroduceResponse.getIntroduce(), 81);
                break;
            case R.id.rl_honor:
                AppController.startEditTextActivity(getActivity(), "奖项荣誉", "", mExpertIntroduceResponse.getHonors(), 82);
                break;
            case R.id.rl_other:
                AppController.startEditTextActivity(getActivity(), "其他介绍", "", mExpertIntroduceResponse.getOtherIntro(), 84);
                break;
        }
    }


    /**
     * 数据更新
     */
    private void updateUI(ExpertIntroduceResponse result) {
        // Cached so that a later edit opens with the latest value and a successful save can update
        // it in place.
        mExpertIntroduceResponse = result;

        tvIntroduce.setText(result.getIntroduce());
        tvHonor.setText(result.getHonors());
        tvContribution.setText(result.getSocialContrib());
        tvOther.setText(result.getOtherIntro());
    }

    /**
     * 介绍详情
     */
    private void httpRequestDetail() {
        IHttpAccount.ExpertProfileIntroduceTask task = new IHttpAccount.ExpertProfileIntroduceTask();
        task.setCallback(new HttpResponseHandler<ExpertIntroduceResponse>() {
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
            public void onFailure(int statusCode, String error_msg) {
                showToast(error_msg);
            }

            @Override
            public void onSuccess(ExpertIntroduceResponse result) {
                // A failed load leaves the cache null, which keeps every row inactive.
                updateUI(result);
            }
        });
        task.sendGet(TAG);
    }

    /**
     * 设置信息
     */
    private void httpRequestSet(final int type, final String content) {
        // type selects the field on the server side: 0 introduction, 1 honors, 2 social
        // contribution, 3 other.
        IHttpAccount.ExpertSetProfileOrIntroduceTask task = new IHttpAccount.ExpertSetProfileOrIntroduceTask(type, content);
        task.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int statusCode, String error_msg) {
                showToast(error_msg);
            }

            @Override
            public void onSuccess(String result) {
                showToast("修改成功");
                // The same type number chooses which cached field and TextView to refresh; any
                // other value only shows the success toast.
                switch (type) {
                    case 0:
                        mExpertIntroduceResponse.setIntroduce(content);
                        tvIntroduce.setText(content);
                        break;
                    case 1:
                        mExpertIntroduceResponse.setHonors(content);
                        tvHonor.setText(content);
                        break;
                    case 2:
                        mExpertIntroduceResponse.setSocialContrib(content);
                        tvContribution.setText(content);
                        break;
                    case 3:
                        mExpertIntroduceResponse.setOtherIntro(content);
                        tvOther.setText(content);
                        break;
                }
            }
        });
        // Posted, unlike the detail fetch, which uses GET.
        task.sendPost(TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or other results are ignored, and nothing is sent.
        if (resultCode == Activity.RESULT_OK) {
            final String txt = data.getStringExtra("txt");

            // Maps the editor's request code to the save type: 81→0, 82→1, 83→2, 84→3; unknown
            // codes are ignored.
            switch (requestCode) {
                case 81:
                    httpRequestSet(0, txt);
                    break;
                case 82:
                    httpRequestSet(1, txt);
                    break;
                case 83:
                    httpRequestSet(2, txt);
                    break;
                case 84:
                    httpRequestSet(3, txt);
                    break;
            }
        }

    }

    protected void initData() {
    }

    protected int onBindLayoutResId() {
        return R.layout.activity_expert_profile_introduce;
    }
}
