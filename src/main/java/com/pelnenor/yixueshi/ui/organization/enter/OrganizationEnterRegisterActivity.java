/*
 * Phone verification step of organization entry. Requesting an SMS code stores the returned
 * request flag and starts a one-second countdown on the send button through MyHandler. The next
 * button checks the phone, the code and that a flag exists, then sends them for verification. On
 * success it opens OrganizationEnterStepActivity with the phone and the returned token and
 * finishes. onDestroy drops any pending countdown tick.
 */
package com.pelnenor.yixueshi.ui.organization.enter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/***
 * 机构入驻获取验证码
 */
public class OrganizationEnterRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code for countdown ticks, shared by the success callback and MyHandler.
     */
    private final int REQUEST_CODE_TYPE_MSG = 1;
    private EditText et_phone;
    private EditText et_smscode;
    private Button btn_sms_code;
    /**
     * Set only by a successful SMS send; httpRequestNext refuses to continue while it is empty.
     */
    private String mReqFlag;

    private Handler mHandler;
    /**
     * Seconds left in the countdown; restored to the configured value when the countdown ends.
     */
    private int mRetryTime = PelnenorConfig.CODE_RETRY_TIME;

    @Override
    protected int onBindLayoutResId() {

        return R.layout.activity_organization_enter_register;
    }

    @Override
    protected void initData() {
        // Created here so it exists before any send can succeed.
        mHandler = new MyHandler();
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("立即入驻");
    }

    @Override
    protected void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_smscode = (EditText) findViewById(R.id.et_smscode);
        btn_sms_code = (Button) findViewById(R.id.btn_sms_code);
        btn_sms_code.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_sms_code: {
                clickGetCheckCode();
            }
            break;

            case R.id.btn_login: {
                httpRequestNext();
            }
            break;
        }
    }

    private void clickGetCheckCode() {
        String phone = et_phone.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }

        // Only the length is checked: exactly 11 characters of any kind pass.
        if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }

        // 获取短信验证码
        httpRequestGetCode(phone);
    }

    private void httpRequestGetCode(String phone) {
        IHttpOrganization.SendSmsTask task = new IHttpOrganization.SendSmsTask(phone);
        task.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The button stays disabled during the request. A failure re-enables it, while a
                // success leaves it to the countdown.
                btn_sms_code.setEnabled(false);
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String reqFlag) {
                showToast("验证码已发送，请注意查收");
                mReqFlag = reqFlag;
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // The first tick is sent at once and decrements immediately. If the configured
                // time were 60, the button would first read 59 and then drop by one each second.
                mHandler.sendEmptyMessage(REQUEST_CODE_TYPE_MSG);
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                showToast(msg);
                btn_sms_code.setEnabled(true);
                btn_sms_code.setText(R.string.register_get_code);
            }
        });
        task.sendPost(this);
    }

    private void httpRequestNext() {
        final String phone = et_phone.getText().toString();
        String smsCode = et_smscode.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入用户名");
            return;
        }

        if (TextUtils.isEmpty(smsCode)) {
            showToast("请输入验证码");
            return;
        }
        // At least 4 characters are required; longer codes are accepted as typed.
        if (smsCode.length() < 4) {
            showToast("请输入正确的验证码");
            return;
        }

        if (TextUtils.isEmpty(mReqFlag)) {
            showToast("请获取验证码");
            return;
        }

        // Sends the phone, the code and the stored flag; the success value is a token for the next
        // step.
        IHttpCommon.VerifySms task = new IHttpCommon.VerifySms(phone, smsCode, mReqFlag);
        task.setCallback(new HttpResponseHandler<String>() {
            // Unlike the send callback, these overrides do not call super.
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(String token) {
                onNextStep(phone, token);
            }

            @Override
            public void onFailure(int resultCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }
        });
        task.sendPost(this);
    }

    private void onNextStep(String phone, String token) {
        Intent intent = new Intent(getActivity(), OrganizationEnterStepActivity.class);
        intent.putExtra("phone", phone);
        // The verification token travels under the "reqFlag" key.
        intent.putExtra("reqFlag", token);
        startActivity(intent);
        finish();
    }

    /***
     * 短信验证码重发倒计时
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 获取短信验证码
                case REQUEST_CODE_TYPE_MSG: {
                    // Each tick decrements the counter and then either ends the countdown or
                    // schedules the next tick one second later. Reaching 0 restores the retry time
                    // and re-enables the button.
                    mRetryTime--;
                    if (mRetryTime <= 0) {
                        mRetryTime = PelnenorConfig.CODE_RETRY_TIME;
                        btn_sms_code.setEnabled(true);
                        btn_sms_code.setText(R.string.register_get_code);
                    } else {
                        btn_sms_code.setEnabled(false);
                        btn_sms_code.setText(getResources().getString(R.string.register_retry_code, mRetryTime));
                        sendEmptyMessageDelayed(REQUEST_CODE_TYPE_MSG, 1000);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending ticks keeps a delayed message from touching the button after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_CODE_TYPE_MSG);
            mHandler = null;
        }
        super.onDestroy();
    }
}
