/*
 * Lets the user set a new password after SMS verification, using the token and phone number passed
 * in the launching Intent. initData reads both extras and initView wires the agreement link and
 * the submit button. httpSubmit checks the two password fields locally and then sends one
 * ModifyPassword POST carrying phone, new password and token. A progress dialog is shown when the
 * request starts and dismissed when it finishes. Success shows a toast and closes the screen,
 * while failure shows the server's reason and keeps the form open for another try.
 */
package com.pelnenor.yixueshi.ui.account;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpUser;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_password;
    private EditText et_password_again;
    /**
     * Server-issued token from the SMS verification step, read once in initData; null if the
     * launcher gave no "token" extra.
     */
    private String mToken;
    private String mPhone;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {
        // Extras are read here, before any click can reach httpSubmit, which sends them unchanged.
        mToken = getIntent().getStringExtra("token");
        mPhone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("忘记密码");
    }

    @Override
    protected void initView() {
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);

        TextView header_title = (TextView) findViewById(R.id.btn_agreement);
        header_title.setOnClickListener(this);
        // The agreement string resource holds HTML markup, so it is rendered through Html.fromHtml
        // rather than shown as raw text.
        header_title.setText(Html.fromHtml(getString(R.string.register_agreement)));

        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agreement:
                // 协议
                AppController.startWebActivity(getActivity(), R.string.app_name,
                        "http://oss.app.example/http/html/agreement/1.html");
                break;
            case R.id.btn_login:
                // 提交新密码
                httpSubmit();
                break;
        }
    }

    private void httpSubmit() {
        String newPwd = et_password.getText().toString();
        String again_pwd = et_password_again.getText().toString();

        // Checks run in order and stop at the first failure, so only one toast shows; e.g. "abc"
        // with an empty second field reports the length rule, not the missing confirmation.
        if (TextUtils.isEmpty(newPwd)) {
            showToast("请输入新密码");
        } else if (newPwd.length() < 6) {
            showToast("密码不能少于6位");
        } else if (TextUtils.isEmpty(again_pwd)) {
            showToast("请输入再次新密码");
        } else if (!TextUtils.equals(newPwd, again_pwd)) {
            showToast("请输入两次输入密码不一致");
        } else {
            final IHttpUser.ModifyPassword request = new IHttpUser.ModifyPassword(mPhone, newPwd, mToken);
            request.setCallback(new HttpResponseHandler<String>() {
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
                public void onFailure(int statusCode, String reason) {
                    showToast(reason);
                }

                @Override
                public void onSuccess(String entity) {
                    showToast("密码修改成功");
                    // Finishing returns to the screen below; the SMS screen has already finished
                    // itself before launching this one.
                    finish();
                }
            });
            request.sendPost(this);
        }
    }
}
