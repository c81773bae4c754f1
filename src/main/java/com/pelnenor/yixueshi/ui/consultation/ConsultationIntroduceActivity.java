/*
 * Shows the description of a consultation campaign: its content text, its start–end time, its
 * requirements and its discount text. The data is fetched once with a GET through
 * ConsultationActivityInfoTask when initLoad runs. The response is written into four TextViews
 * that ButterKnife binds in initView. A progress dialog stays open from the start of the request
 * until it finishes, and the toolbar's close icon ends the screen.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.responsebean.ConsultationActivityInfoResponse;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * 咨询说明
 */
@Deprecated
public class ConsultationIntroduceActivity extends BaseActivity {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_datetime)
    TextView tvDatetime;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.tv_pattern)
    TextView tvPattern;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_consultation_introduce;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("咨询说明", R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // The success callback writes into the bound fields, so binding has to happen before any
        // response is delivered.
        ButterKnife.bind(this);
    }

    @Override
    protected void initLoad() {
        httpRequest();
    }

    private void httpRequest() {
        IHttpConsultation.ConsultationActivityInfoTask task = new IHttpConsultation.ConsultationActivityInfoTask();
        task.setCallback(new HttpResponseHandler<ConsultationActivityInfoResponse>() {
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
                // On failure only a toast appears and the text views keep whatever the layout gave
                // them.
                showToast(error_msg);
            }

            @Override
            public void onSuccess(ConsultationActivityInfoResponse result) {
                tvContent.setText(result.getContent());
                // The two times are joined with a spaced dash, so a start of "09:00" and an end of
                // "18:00" read "09:00 - 18:00".
                tvDatetime.setText(result.getStartTime() + " - " + result.getEndTime());
                tvRequire.setText(result.getDes());
                tvPattern.setText(result.getDiscountDes());
            }
        });
        task.sendGet(TAG);
    }
}
