/*
 * Runs the first step of password recovery. The user requests an SMS code for a phone number,
 * enters it, and the code is checked with the server before moving on to ForgetPasswordActivity. A
 * successful SendSmsTask returns a flag, stored in mReqFlag, which the later VerifySms request
 * must carry, so verification is refused locally until a code has been requested. The same success
 * starts a countdown driven by MyHandler, which re-posts itself every second and keeps the code
 * button disabled until mRetryTime runs out. On verification success the returned token and the
 * phone go to the next screen as Intent extras, and this screen finishes.
 */
package com.pelnenor.yixueshi.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

public class ForgetPasswordSmsActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone;
    private EditText et_smscode;
    private Button btn_sms_code;
    /**
     * Flag returned by a successful SendSmsTask; null until then and overwritten by every later
     * successful send, so only the latest flag is sent for verification.
     */
    private String mReqFlag;
    /**
     * Message "what" used for countdown ticks; it is also the type argument passed to
     * httpRequestGetCode.
     */
    private final int REQUEST_CODE_TYPE_MSG = 1;
    private Handler mHandler;
    /**
     * Seconds left in the resend countdown; restored to CODE_RETRY_TIME when a countdown ends, so
     * each new countdown starts full.
     */
    private int mRetryTime = PelnenorConfig.CODE_RETRY_TIME;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_forget_password_sms;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("忘记密码");
    }

    @Override
    protected void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_smscode = (EditText) findViewById(R.id.et_smscode);
        btn_sms_code = (Button) findViewById(R.id.btn_sms_code);

        // Pre-fills the phone from the stored account username when one exists, placing the cursor
        // at the end.
        String phone = PelnenorApplication.getInstance().getAccountManager().getUsername();
        if (!TextUtils.isEmpty(phone)) {
            et_phone.setText(phone);
            et_phone.setSelection(phone.length());
        }

        TextView header_title = (TextView) findViewById(R.id.btn_agreement);
        header_title.setOnClickListener(this);
        header_title.setText(Html.fromHtml(getString(R.string.register_agreement)));
        findViewById(R.id.btn_sms_code).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // The countdown handler is created here; onDestroy clears it so no tick reaches the views
        // after the screen is gone.
        mHandler = new MyHandler();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agreement:
                // 协议
                AppController.startWebActivity(getActivity(), R.string.app_name,
                        "http://oss.app.example/http/html/agreement/1.html");
                break;
            case R.id.btn_sms_code:
                // 获取验证码
                clickGetCheckCode();
                break;
            case R.id.btn_next:
                // 下一步
                httpRequestLogin();
                break;
        }
    }

    private void clickGetCheckCode() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            httpRequestGetCode(REQUEST_CODE_TYPE_MSG, phone);
        }
    }

    private void httpRequestGetCode(final int type, String phone) {
        IHttpCommon.SendSmsTask request = new IHttpCommon.SendSmsTask(phone, "FORGET_PWD");
        request.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Disabled as soon as the request starts so repeated taps cannot send several
                // codes; it is re-enabled only by failure or by the end of the countdown.
                btn_sms_code.setEnabled(false);
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String flag) {
                mReqFlag = flag;
                showToast("验证码已发送，请注意查收");
                if (null != mHandler) {
                    // The first tick is handled at once, so with a retry time of 60 the button
                    // first shows 59.
                    mHandler.sendEmptyMessage(type);
                } else {
                    mHandler = new Handler();
                    mHandler.sendEmptyMessage(type);
                }
            }

            @Override
            public void onFailure(int statusCode, String reason) {
                showToast(reason);
                btn_sms_code.setEnabled(true);
                // Restores the normal label in case an earlier countdown changed it.
                btn_sms_code.setText(R.string.register_get_code);
            }
        });
        request.sendPost(this);
    }

    private void httpRequestLogin() {
        final String phone = et_phone.getText().toString();
        final String sms_code = et_smscode.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入用户名");
        } else if (TextUtils.isEmpty(sms_code)) {
            showToast("请输入验证码");
        } else if (sms_code.length() < 4) {
            showToast("请输入正确的验证码");
        } else if (TextUtils.isEmpty(mReqFlag)) {
            showToast("请获取新的验证码");
        } else {
            IHttpCommon.VerifySms request = new IHttpCommon.VerifySms(phone, sms_code, mReqFlag);
            request.setCallback(new HttpResponseHandler<String>() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(String entity) {
                    Intent intent = new Intent(getActivity(), ForgetPasswordActivity.class);
                    // The response entity becomes the "token" extra that ForgetPasswordActivity
                    // sends with the password change.
                    intent.putExtra("token", entity);
                    intent.putExtra("phone", phone);
                    startActivity(intent);
                    // Finishing here means going back from the password screen skips this one.
                    finish();
                }

                @Override
                public void onFailure(int statusCode, String reason) {
                    showToast(reason);
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }
            });
            request.sendPost(this);
        }
    }

    /**
     * Countdown ticker: each message decrements mRetryTime and either schedules the next tick one
     * second later or resets the button once the count reaches zero.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 处理短信验证码
                case REQUEST_CODE_TYPE_MSG:
                    mRetryTime--;

                    // With a start value of 1 or less, the first tick already ends the countdown.
                    if (mRetryTime <= 0) {
                        mRetryTime = PelnenorConfig.CODE_RETRY_TIME;
                        btn_sms_code.setEnabled(true);
                        btn_sms_code.setText(R.string.register_get_code);
                    } else {
                        btn_sms_code.setEnabled(false);
                        // The string resource takes the remaining seconds as a format argument.
                        btn_sms_code.setText(getResources().getString(R.string.register_retry_code, mRetryTime));
                        sendEmptyMessageDelayed(REQUEST_CODE_TYPE_MSG, 1000);
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Removing pending ticks before dropping the reference stops a delayed message from
            // running handleMessage after the activity is destroyed.
            mHandler.removeMessages(REQUEST_CODE_TYPE_MSG);
            mHandler = null;
        }
        super.onDestroy();
    }
}
