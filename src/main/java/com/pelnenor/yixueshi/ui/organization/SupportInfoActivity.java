/*
 * Screen that fetches the support activity description with one GET request and fills four text
 * views from the result. initView binds the views, and initLoad calls httpRequestTask. The success
 * callback hands the response to updateUI, while a progress dialog covers the request from start
 * to finish. A failure shows the server message as a toast.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.responsebean.OrganizationSupportInfoResponse;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

@Deprecated
public class SupportInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_strategy;
    private TextView tv_datetime;
    private TextView tv_reward;
    private TextView tv_usage;

    @Override
    protected int onBindLayoutResId() {

        return R.layout.activity_organization_support_info;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("活动说明", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // These views must be bound before the response reaches updateUI, which writes to all four
        // without null checks.
        tv_strategy = findViewById(R.id.tv_strategy);
        tv_datetime = findViewById(R.id.tv_datetime);
        tv_reward = findViewById(R.id.tv_reward);
        tv_usage = findViewById(R.id.tv_usage);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {
        httpRequestTask();
    }

    private void updateUI(OrganizationSupportInfoResponse data) {
        tv_strategy.setText(data.getContent());
        // The period is shown as the start and end values joined by a hyphen, in whatever format
        // the response carries.
        tv_datetime.setText(data.getStartTime() + "-" + data.getEndTime());
        tv_reward.setText(data.getDes());
        tv_usage.setText(data.getDiscountDes());
    }

    @Override
    public void onClick(View v) {

    }

    private void httpRequestTask() {
        IHttpOrganization.GetSupportActivityInfoTask task = new IHttpOrganization.GetSupportActivityInfoTask();
        // onStart and onFinish call super before showing or hiding the progress dialog, so the
        // handler's own start and finish steps still run.
        task.setCallback(new HttpResponseHandler<OrganizationSupportInfoResponse>() {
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
            public void onFailure(int resultCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(OrganizationSupportInfoResponse data) {
                updateUI(data);
            }
        });
        // The request is sent as a GET tagged with this activity's TAG.
        task.sendGet(TAG);
    }
}
