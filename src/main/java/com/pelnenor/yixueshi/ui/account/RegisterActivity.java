/*
 * Registers a new account with a phone number, password and SMS code. Requesting a code stores the
 * value the server returns in mReqFlag and starts a one-second countdown that keeps the code
 * button disabled. Submitting checks the fields, then sends the registration with mReqFlag and the
 * code. A successful registration is followed by a login with the same phone and password, and the
 * user is handed to PelnenorAccountManager. The screen closes only when the state-changed
 * broadcast arrives.
 */
package com.pelnenor.yixueshi.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.http.task.IHttpUser;
import com.pelnenor.yixueshi.model.User;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseReceiverActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_password;
    private EditText et_smscode;
    private Button btn_sms_code;
    private Button btn_submit;

    /**
     * Value returned by the SMS request and sent with the registration; it stays null if no code
     * was requested on this screen.
     */
    private String mReqFlag;
    private final int REQUEST_CODE_TYPE_MSG = 1;
    private Handler mHandler = new MyHandler();
    /**
     * Seconds left in the resend countdown; reset to the configured value when the countdown runs
     * out.
     */
    private int mRetryTime = PelnenorConfig.CODE_RETRY_TIME;

    @Override
    protected List<String> broadcastFilter() {
        List<String> list = new ArrayList<>();
        list.add("com.pelnenor.stageuser.state_changed");
        return list;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        // No code path on this screen calls finish after login, so this broadcast is what closes
        // it.
        if ("com.pelnenor.stageuser.state_changed".equals(action)) {
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText("注册");
    }

    @Override
    protected void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_password = (EditText) findViewById(R.id.et_password);
        et_smscode = (EditText) findViewById(R.id.et_smscode);
        btn_sms_code = (Button) findViewById(R.id.btn_sms_code);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        TextView btn_agreement = (TextView) findViewById(R.id.btn_agreement);
        btn_agreement.setOnClickListener(this);
        // The agreement label comes from an HTML string resource rendered with Html.fromHtml.
        btn_agreement.setText(Html.fromHtml(getString(R.string.register_agreement)));

        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_agreement).setOnClickListener(this);
        findViewById(R.id.btn_sms_code).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms_code:
                clickGetCheckCode();
                break;

            case R.id.btn_submit:
                clickSubmit();
                break;

            case R.id.btn_agreement:
                AppController.startWebActivity(getActivity(), R.string.app_name,
                        "http://static.example/http/html/agreement/1.html");
                break;

        }
    }

    private void clickSubmit() {
        String phone = et_phone.getText().toString();
        String password = et_password.getText().toString();
        String smscode = et_smscode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        // Only the length is checked: the number must have exactly 11 characters, and the
        // characters themselves are not checked.
        if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        // The password needs at least 6 characters and the code at least 4; neither has an upper
        // limit here.
        if (password.length() < 6) {
            showToast("密码不能小于6位");
            return;
        }
        if (TextUtils.isEmpty(smscode)) {
            showToast("请输入验证码");
            return;
        }
        if (smscode.length() < 4) {
            showToast("请输入正确的验证码");
            return;
        }

        httpRequestRegister(phone, password, smscode);
    }

    private void clickGetCheckCode() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
            return;
        }
        if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
        httpRequestGetCode(phone);
    }

    private void httpRequestGetCode(String phone) {
        IHttpCommon.SendSmsTask sendSmsTask = new IHttpCommon.SendSmsTask(phone, "REGISTER");
        sendSmsTask.setCallback(new HttpResponseHandler<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // Disabled as soon as the request starts so repeated taps cannot send a second
                // request. Failure enables it again; on success the countdown controls it.
                btn_sms_code.setEnabled(false);
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                mReqFlag = data;
                showToast("验证码已发送，请注意查收");

                // The first message is handled at once and decrements right away. For example,
                // with CODE_RETRY_TIME at 60 the button first shows 59, then one second less on
                // each later message.
                mHandler.sendEmptyMessage(REQUEST_CODE_TYPE_MSG);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
                btn_sms_code.setEnabled(true);
                btn_sms_code.setText(R.string.register_get_code);
            }

        });
        sendSmsTask.sendPost(this);
    }

    private void httpRequestRegister(final String phone, final String password, String smscode) {
        // Sends the mReqFlag from the last SMS request together with the typed code.
        IHttpUser.Register register = new IHttpUser.Register(phone, password, mReqFlag, smscode);
        register.setCallback(new HttpResponseHandler<User>() {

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
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(User user) {
                // Logs in right after registering, using the same credentials, so the user does
                // not have to sign in again.
                httpRequestLogin(phone, password);
            }

        });
        register.sendPost(this);
    }

    private void httpRequestLogin(String phone, String password) {
        IHttpUser.Login login = new IHttpUser.Login(phone, password);
        login.setCallback(new HttpResponseHandler<User>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(User user) {
                goNext(user);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

        });
        login.sendPost(this);
    }

    /**
     * Hands the logged-in user to the account manager; this screen stays open until the
     * state-changed broadcast arrives.
     */
    private void goNext(User user) {
        PelnenorAccountManager.getImpl().setLoginUser(user);
    }

    /**
     * Runs the resend countdown on the main thread. Each message lowers mRetryTime by one; while
     * it is still positive, the button shows the seconds left and the message is posted again one
     * second later. When it reaches zero, the counter is reset and the button is enabled again.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REQUEST_CODE_TYPE_MSG:
                    mRetryTime--;
                    // Example: with mRetryTime at 1, the decrement reaches 0, so the button is
                    // restored instead of showing 0.
                    if (mRetryTime <= 0) {
                        mRetryTime = PelnenorConfig.CODE_RETRY_TIME;
                        btn_sms_code.setEnabled(true);
                        btn_sms_code.setText(R.string.register_get_code);
                    } else {
                        btn_sms_code.setEnabled(false);
                        btn_sms_code.setText(getResources().getString(R.string.register_retry_code, mRetryTime));
                        this.sendEmptyMessageDelayed(REQUEST_CODE_TYPE_MSG, 1000);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removing pending messages breaks the chain of delayed posts, so the countdown stops
        // touching the button once the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_CODE_TYPE_MSG);
            mHandler = null;
        }
        super.onDestroy();
    }

}
