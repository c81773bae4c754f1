/*
 * Logs a user in with a phone number and an SMS code. Tapping the code button checks the number
 * and sends a "LOGIN" SMS request. A successful send stores the returned request flag and starts a
 * one-second countdown on MyHandler that keeps the button disabled. The login button sends the
 * number, the typed code and that flag, and hands the returned User to the account manager. The
 * handler is created in initLoad and torn down in onDestroyView, so the countdown runs only while
 * the view exists.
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
import com.pelnenor.yixueshi.http.task.IHttpUser;
import com.pelnenor.yixueshi.model.User;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseFragment;

/**
 *
 * 验证码登录
 */
public class LoginSmsFragment extends BaseFragment implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_smscode;
    private Button btn_sms_code;

    /**
     * Request flag returned by a successful SMS send; login is refused while it is empty, and it
     * is passed to the Login task together with the phone number and code.
     */
    private String mReqFlag;
    /**
     * Set to a MyHandler in initLoad and nulled in onDestroyView; the SMS success callback posts
     * to it to start the countdown.
     */
    private Handler mHandler;
    private final int REQUEST_CODE_TYPE_MSG = 1;
    /**
     * Seconds left before the code can be requested again; MyHandler counts it down and puts it
     * back to the configured value when it reaches zero.
     */
    private int mRetryTime = PelnenorConfig.CODE_RETRY_TIME;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.fragment_login_sms;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_smscode = (EditText) findViewById(R.id.et_smscode);

        btn_sms_code = (Button) findViewById(R.id.btn_sms_code);

        // Pre-fills the phone field with the stored username and puts the cursor at its end.
        String username = PelnenorApplication.getInstance().getAccountManager().getUsername();
        if (!TextUtils.isEmpty(username)) {
            et_phone.setText(username);
            et_phone.setSelection(username.length());
        }

        TextView btn_agreement = (TextView) findViewById(R.id.btn_agreement);
        btn_agreement.setOnClickListener(this);
        // The agreement string resource holds markup, which Html.fromHtml renders as styled text.
        btn_agreement.setText(Html.fromHtml(getString(R.string.register_agreement)));

        findViewById(R.id.btn_sms_code).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        mHandler = new MyHandler();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btn_sms_code:
                clickGetCheckCode();
                break;

            case R.id.btn_login:
                httpRequestLogin();
                break;

            case R.id.btn_register:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;

            case R.id.btn_agreement:
                // 用户协议
                AppController.startWebActivity(
                        getActivity(),
                        R.string.app_name,
                        "http://oss.example/http/html/agreement/1.html");
                break;
        }
    }

    private void clickGetCheckCode() {
        String username = et_phone.getText().toString();
        // Only emptiness and length are checked: "1380013800" has 10 characters and gets the
        // second toast, while any 11 characters pass, digits or not.
        if (TextUtils.isEmpty(username)) {
            showToast("请输入手机号码");
        } else if (username.length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            httpRequestGetCode(username);
        }
    }

    private void httpRequestGetCode(String username) {
        IHttpCommon.SendSmsTask task = new IHttpCommon.SendSmsTask(username, "LOGIN");
        task.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The button stays disabled from here on; only onFailure or the end of the
                // countdown enables it again, which blocks repeat requests in between.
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
                showToast("验证码已发送，请注意查收");

                // Kept for httpRequestLogin, which needs a non-empty flag before it will send.
                mReqFlag = result;
                // mHandler is null only after onDestroyView; the fallback is a plain Handler,
                // whose default handleMessage does nothing with the message.
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                mHandler.sendEmptyMessage(REQUEST_CODE_TYPE_MSG);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                showToast(strMsg);

                // A failed send restores the button at once, since no countdown was started.
                btn_sms_code.setEnabled(true);
                btn_sms_code.setText(R.string.register_get_code);
            }
        });
        task.sendPost(this);
    }

    private void httpRequestLogin() {
        String username = et_phone.getText().toString();
        String smscode = et_smscode.getText().toString();

        // Checks run in order and only the first failing one is reported; for example, a
        // 3-character code such as "123" is refused before the request flag is looked at.
        if (TextUtils.isEmpty(username)) {
            showToast("请输入用户名");
        } else if (TextUtils.isEmpty(smscode)) {
            showToast("请输入验证码");
        } else if (smscode.length() < 4) {
            showToast("请输入正确的验证码");
        } else if (TextUtils.isEmpty(mReqFlag)) {
            showToast("请获取验证码");
        } else {
            IHttpUser.Login login = new IHttpUser.Login(username, smscode, mReqFlag);
            login.setCallback(new HttpResponseHandler<User>() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onFinish() {
                    dismissProgressDialog();
                }

                @Override
                public void onSuccess(User user) {
                    loginSuccess(user);
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    showToast(strMsg);
                }
            });
            login.sendPost(this);
        }
    }

    private void loginSuccess(User user) {
        // The account manager receives the logged-in user; this fragment does nothing further
        // after a login.
        PelnenorAccountManager.getImpl().setLoginUser(user);
    }

    /**
     * 倒计时Handler
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            // Each message takes one second off the counter. With a start value of 3, the first
            // message shows 2 and re-posts, the next shows 1, and the third reaches 0, resets to 3
            // and enables the button.
            if (message.what == REQUEST_CODE_TYPE_MSG) {
                mRetryTime--;
                if (mRetryTime <= 0) {
                    mRetryTime = PelnenorConfig.CODE_RETRY_TIME;

                    btn_sms_code.setEnabled(true);
                    btn_sms_code.setText(R.string.register_get_code);
                } else {
                    btn_sms_code.setEnabled(false);
                    btn_sms_code.setText(getResources().getString(R.string.register_retry_code, mRetryTime));

                    // Re-posting to itself one second later is what keeps the countdown going; it
                    // stops only when the counter hits zero or the messages are removed.
                    sendEmptyMessageDelayed(REQUEST_CODE_TYPE_MSG, 1000);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pending countdown messages are removed so none reach btn_sms_code after the view is
        // gone. The counter is reset so a recreated view starts from the full value.
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_CODE_TYPE_MSG);
            mHandler = null;
            mRetryTime = PelnenorConfig.CODE_RETRY_TIME;
        }
        super.onDestroyView();
    }
}
