/*
 * Shows a list of support tasks along with the current support count, and lets the user act on
 * each task. Tapping a task's child view does one of two things. If availabilityNum is above zero,
 * it claims that available amount. If the task isn't finished, it opens the screen where the task
 * can be done, chosen by its biz code. Both requests show a progress dialog while they run. A
 * successful claim shows the returned value and then reloads the whole task list through updateUI.
 * A button opens SupportRecordActivity.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.OrganizationSupportTask;
import com.pelnenor.yixueshi.model.responsebean.OrganizationSupportTaskResponse;
import com.pelnenor.yixueshi.ui.adapter.OrganizationSupportTaskAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

public class SupportDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the support count, first from the task response and briefly from a claim's returned
     * value.
     */
    private TextView tv_use_num;

    private OrganizationSupportTaskAdapter mSupportItemAdapter;

    @Override
    protected void initActionBar() {
        // The navigation icon closes the screen, and the menu item opens an explanatory web page.
        setToolbarTitle("活动详情", R.mipmap.ic_nav_2, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                finish();
            }
        }, R.menu.txt_activity_illustrate, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppController.startWebActivity(getActivity(), R.string.app_name, "http://oss.sample.example/http/html/agreement/9.html");
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        tv_use_num = (TextView) findViewById(R.id.tv_use_num);

        mSupportItemAdapter = new OrganizationSupportTaskAdapter(getActivity());
        mSupportItemAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                OrganizationSupportTask item = mSupportItemAdapter.getItem(position);
                // An available amount takes priority: the tap claims it instead of opening any
                // task screen.
                if (item.getAvailabilityNum() > 0) {
                    httpRequestGetNum(item);
                } else {
                    // Only unfinished tasks, whose synergiedNum is below synergyNum, lead
                    // anywhere. A finished task with nothing to claim ignores the tap.
                    if (item.getSynergiedNum() < item.getSynergyNum()) {
                        // Codes not listed here, and "regist", open nothing.
                        switch (item.getBizCode()) {
                            case "regist":
                                // 无跳转
                                break;
                            case "org":
                                AppController.startOrganizationHomeActivity(getActivity());
                                break;
                            case "invit":
                                AppController.startInvitationActivity(getActivity());
                                break;
                            case "qa":
                                AppController.startExpertListActivity(getActivity());
                                break;
                            case "dynamic":
                                AppController.startMainActivity(getActivity());
                                break;
                        }
                    }
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mSupportItemAdapter);
        findViewById(R.id.btn_use_detail).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        httpRequestTask();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_support_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_use_detail:
                // Opens the support usage record screen.
                startActivity(SupportRecordActivity.class);
                break;
        }
    }

    /**
     * Refreshing the screen means refetching the task list and count.
     */
    private void updateUI() {
        httpRequestTask();
    }

    private void httpRequestTask() {
        IHttpOrganization.GetSupportTask task = new IHttpOrganization.GetSupportTask();
        task.setCallback(new HttpResponseHandler<OrganizationSupportTaskResponse>() {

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
            public void onFailure(int code, String error_msg) {
                showToast(error_msg);
            }

            @Override
            public void onSuccess(OrganizationSupportTaskResponse result) {
                // Both the count and the whole task list are replaced from each response.
                tv_use_num.setText(String.valueOf(result.getSupportNum()));
                mSupportItemAdapter.setList(result.getTasks());
            }
        });

        task.sendGet(TAG);
    }

    private void httpRequestGetNum(OrganizationSupportTask model) {
        // Claims exactly the task's current available amount, identified by its task id.
        IHttpOrganization.GetSupportNumTask task = new IHttpOrganization.GetSupportNumTask(model.getTaskeId(), model.getAvailabilityNum());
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
            public void onFailure(int code, String error_msg) {
                showToast(error_msg);
            }

            @Override
            public void onSuccess(String result) {
                // The returned value shows at once. The reload that follows replaces it with
                // supportNum from the refreshed response and updates each task's numbers.
                tv_use_num.setText(result);
                updateUI();
            }
        });
        task.sendGet(TAG);
    }
}
