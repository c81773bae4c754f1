/*
 * First step of a password change. On load it requests a "CHANGE_PASSWORD" SMS code for the
 * logged-in user and shows the masked number. MyHandler counts down before the code can be
 * requested again. When the NumberInputView is filled, the code and the stored request flag go to
 * a VerifySms request. The token that request returns is handed to ModifyPasswordActivity, and
 * this screen then finishes itself.
 */
package com.pelnenor.yixueshi.ui.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.thread.ThreadUtils;
import com.qualedex.component.widget.NumberInputView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 *
 * 修改密码 - 获取验证码
 */
public class ModifyPasswordSmsActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_sms_code;
    private TextView tv_phone_sms;
    private NumberInputView input_number_view;

    /**
     * Request flag from the latest successful SMS send; verification is refused while it is empty.
     */
    private String mReqFlag;
    private Handler mHandler;
    private final int REQUEST_CODE_TYPE_MSG = 1;
    /**
     * Seconds left in the resend countdown, decremented by MyHandler and reset to the configured
     * value at zero.
     */
    private int mRetryTime = PelnenorConfig.CODE_RETRY_TIME;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_modify_password_sms;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("修改密码");
    }

    @Override
    protected void initView() {
        btn_sms_code = (Button) findViewById(R.id.btn_sms_code);
        tv_phone_sms = (TextView) findViewById(R.id.tv_phone_sms);
        // Shows the logged-in user's number in masked form inside the "code sent" message.
        tv_phone_sms.setText(getString(R.string.send_checkcode,
                FormatUtils.formatMobileStar(PelnenorAccountManager.getImpl().getUsername())));

        input_number_view = (NumberInputView) findViewById(R.id.input_number_view);
        input_number_view.setOnInputChangedListener(new NumberInputView.OnInputChangedListener() {
            @Override
            public void onInputCompleted(CharSequence s) {
                String code = s.toString();
                httpRequestSubmit(code);
            }

            @Override
            public void onInputChanged(CharSequence s, int start, int before, int count) {
            }
        });
        input_number_view.setShadowPasswords(true);
        showInput(input_number_view);

        findViewById(R.id.btn_sms_code).setOnClickListener(this);
    }

    /**
     * Posts to the UI thread after 500 ms, then focuses the field and opens the keyboard; the only
     * caller passes input_number_view itself.
     */
    public void showInput(final EditText et) {
        ThreadUtils.runOnUITask(new Runnable() {
            @Override
            public void run() {
                et.requestFocus();
                input_number_view.showKeyBoard(getActivity());
            }
        }, 500);
    }

    @Override
    protected void initLoad() {
        // The handler must exist before the automatic code request, so the success callback can
        // start the MyHandler countdown.
        mHandler = new MyHandler();
        clickGetCheckCode();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_sms_code) {
            clickGetCheckCode();
        }
    }

    private void clickGetCheckCode() {
        String mobile = PelnenorAccountManager.getImpl().getUser().getUsername();

        // The number comes from the stored user, so these toasts appear only if that username is
        // empty or not 11 characters long.
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号码");
        } else if (mobile.length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            httpRequestGetCode(REQUEST_CODE_TYPE_MSG, mobile);
        }
    }

    /**
     * type becomes the message's what value; MyHandler acts only on REQUEST_CODE_TYPE_MSG, which
     * is the only value passed in.
     */
    private void httpRequestGetCode(int type, String username) {
        IHttpCommon.SendSmsTaskOther task = new IHttpCommon.SendSmsTaskOther(username, "CHANGE_PASSWORD");
        task.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // Disabled until onFailure or the end of the countdown enables it again.
                btn_sms_code.setEnabled(false);
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                mReqFlag = result;
                showToast("验证码已发送，请注意查收");
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(type);
                } else {
                    // The fallback is a plain Handler, whose default handleMessage does nothing
                    // with the message.
                    mHandler = new Handler();
                    mHandler.sendEmptyMessage(type);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showToast(strMsg);
                btn_sms_code.setEnabled(true);
                btn_sms_code.setText(R.string.register_get_code);
            }
        });
        task.sendPost(this);
    }

    private void httpRequestSubmit(String checkCode) {
        // Guards against a code typed before any send has succeeded.
        if (TextUtils.isEmpty(mReqFlag)) {
            showToast("请获取新的验证码");
        } else {
            // 验证获取短信验证码
            String username = PelnenorAccountManager.getImpl().getUser().getMobile();
            IHttpCommon.VerifySms login = new IHttpCommon.VerifySms(username, checkCode, mReqFlag);
            login.setCallback(new HttpResponseHandler<String>() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(String token) {
                    Intent i = new Intent(getActivity(), ModifyPasswordActivity.class);
                    // The returned token is forwarded under the "token" key that
                    // ModifyPasswordActivity reads in initData.
                    i.putExtra("token", token);
                    startActivity(i);
                    // Finishing here means going back from the password screen skips this step.
                    finish();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    showToast(strMsg);
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }
            });
            login.sendPost(ModifyPasswordSmsActivity.this);
        }
    }

    /**
     * 倒计时Handler
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            // Same countdown as on the SMS login screen: each message takes one second off and
            // re-posts until the counter reaches zero, which resets it and enables the button.
            if (message.what == REQUEST_CODE_TYPE_MSG) {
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
        }
    }

    @Override
    public void onDestroy() {
        // Pending countdown messages are removed so no update reaches the button after the
        // activity is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_CODE_TYPE_MSG);
            mHandler = null;
        }
        super.onDestroy();
    }
}
