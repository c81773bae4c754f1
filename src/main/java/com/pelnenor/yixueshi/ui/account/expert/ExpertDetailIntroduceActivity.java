/*
 * Fetches and shows an expert's name, introduction, honours and social contribution by expert id.
 * initData reads the id from the intent, and initView binds the four text views. initLoad then
 * sends a GET request that keeps a progress dialog open while it runs. On success the callback
 * fills the views; on failure it toasts the error message. updateUI needs initView to have bound
 * the views before a response arrives.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.responsebean.ExpertIntroduceResponse;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * 详细介绍
 */
public class ExpertDetailIntroduceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "id" intent extra and sent as the only parameter of the introduction request.
     */
    private String mExpertId;

    //UI
    private TextView tv_name;
    private TextView tv_introduce;
    private TextView tv_honor;
    private TextView tv_socialContrib; //社会贡献

    @Override
    protected void initData() {
        mExpertId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        // The navigation icon closes this screen.
        setToolbarTitle("详细介绍", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_honor = (TextView) findViewById(R.id.tv_honor);
        tv_socialContrib = (TextView) findViewById(R.id.tv_socialContrib);
    }

    @Override
    protected void initLoad() {
        httpRequest();
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_expert_detail_introduce;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Each response field is copied straight into its view. A null field shows as empty text,
     * since TextView.setText treats null as empty.
     */
    private void updateUI(ExpertIntroduceResponse response) {
        tv_name.setText(response.getName());
        tv_introduce.setText(response.getIntroduce());
        tv_honor.setText(response.getHonors());
        tv_socialContrib.setText(response.getSocialContrib());
    }

    /**
     * 请求
     */
    private void httpRequest() {
        IHttpAccount.ExpertDetailIntroduceTask mHttpTask = new IHttpAccount.ExpertDetailIntroduceTask(mExpertId);
        mHttpTask.setCallback(new HttpResponseHandler<ExpertIntroduceResponse>() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog opened here is closed in onFinish, so the dialog is tied to the
                // request's lifetime.
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(ExpertIntroduceResponse responseBean) {
                updateUI(responseBean);
            }
        });
        mHttpTask.sendGet(TAG);
    }
}
