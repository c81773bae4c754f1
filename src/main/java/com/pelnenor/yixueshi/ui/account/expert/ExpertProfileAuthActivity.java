/*
 * Shows an expert's verification info and, when it loads, fetches the verification detail with a
 * GET request. The response is only stored, and it is used when the license row is tapped: its
 * image URL list is handed to ExpertLicenseActivity. A tap before the response arrives, or after a
 * failed request, does nothing, and the ID card row has no action.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.responsebean.ExpertAuthResponse;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;

public class ExpertProfileAuthActivity extends BaseActivity {

    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.rl_idcard)
    RelativeLayout rlIdcard;
    @BindView(R.id.tv_license)
    TextView tvLicense;
    @BindView(R.id.rl_license)
    RelativeLayout rlLicense;

    /**
     * Null until the detail request succeeds; onClick checks it before reading the license image
     * URLs.
     */
    private ExpertAuthResponse mExpertAuthResponse;

    protected void initActionBar() {
        setToolbarTitle("认证信息");
    }

    protected void initView() {
        // Fills the @BindView fields and attaches the @OnClick handler for both rows.
        ButterKnife.bind(this);
    }

    protected void initLoad() {
        httpRequestDetail();
    }

    @OnClick({R.id.rl_idcard, R.id.rl_license})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_idcard:
                // The ID card row is bound for clicks but takes no action.
                break;
            case R.id.rl_license:
                if (mExpertAuthResponse == null) {
                    return;
                }
                ArrayList<String> txt = (ArrayList<String>) mExpertAuthResponse.getImageUrl();

                Intent intent = new Intent(getActivity(), ExpertLicenseActivity.class);
                // The license screen receives the image URL list under the extra key "txt".
                intent.putStringArrayListExtra("txt", txt);
                startActivity(intent);

                break;
        }
    }

    /**
     * 认证详情
     */
    private void httpRequestDetail() {
        IHttpAccount.ExpertAuthProfileTask task = new IHttpAccount.ExpertAuthProfileTask();
        // A progress dialog is shown when the request starts and dismissed when it finishes,
        // whichever way it ends; a failure only shows the server's message as a toast.
        task.setCallback(new HttpResponseHandler<ExpertAuthResponse>() {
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
            public void onSuccess(ExpertAuthResponse result) {
                // The result is only cached; no view on this screen is updated from it.
                mExpertAuthResponse = result;
            }
        });
        task.sendGet(TAG);
    }

    protected void initData() {
    }

    protected int onBindLayoutResId() {
        return R.layout.activity_expert_profile_auth;
    }
}
