/*
 * Username-and-password login form shown inside LoginActivity, with links to the agreement page,
 * password recovery and registration. initView pre-fills the username from the stored account, and
 * httpRequestLogin validates both fields locally before sending one Login POST. On success the
 * returned User is handed to the account manager as the logged-in user. On failure the server's
 * reason is shown and the form stays open for another try. A progress dialog is shown when the
 * request starts and dismissed in onFinish.
 */
package com.pelnenor.yixueshi.ui.account;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpUser;
import com.pelnenor.yixueshi.model.User;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseFragment;

public class LoginPwdFragment extends BaseFragment implements View.OnClickListener {
    private EditText et_username;
    private EditText et_password;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.fragment_login_pwd;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {

    }

    @Override
    protected void initView() {
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);

        // Pre-fills with the stored username and moves the cursor to its end so the user can edit
        // it or keep typing.
        String username = PelnenorApplication.getInstance().getAccountManager().getUsername();
        if (!TextUtils.isEmpty(username)) {
            et_username.setText(username);
            et_username.setSelection(username.length());
        }

        TextView header_title = (TextView) findViewById(R.id.btn_agreement);
        header_title.setOnClickListener(this);
        header_title.setText(Html.fromHtml(getString(R.string.register_agreement)));
        findViewById(R.id.btn_forget).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agreement:
                // 协议
                AppController.startWebActivity(getActivity(), R.string.app_name,
                        "http://oss.app.example/http/html/agreement/1.html");
                break;
            case R.id.btn_forget:
                // 忘记密码
                startActivity(new Intent(getActivity(), ForgetPasswordSmsActivity.class));
                break;
            case R.id.btn_login:
                // 登录
                httpRequestLogin();
                break;
            case R.id.btn_register:
                // 注册
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
        }
    }

    private void httpRequestLogin() {
        String username = et_username.getText().toString();
        String password = et_password.getText().toString();

        // Checks run in order and the first failure wins; e.g. an empty username with a short
        // password reports only the missing username.
        if (TextUtils.isEmpty(username)) {
            showToast("请输入用户名或手机号");
        } else if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
        } else if (password.length() < 6) {
            showToast("密码不能小于6位");
        } else {
            IHttpUser.Login request = new IHttpUser.Login(username, password);
            request.setCallback(new HttpResponseHandler<User>() {
                @Override
                public void onStart() {
                    // The dialog shown here is dismissed in onFinish.
                    showProgressDialog();
                }

                @Override
                public void onSuccess(User entity) {
                    loginSuccess(entity);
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
     * Only records the logged-in user through the account manager singleton; no navigation happens
     * in this fragment after login.
     */
    private void loginSuccess(User user) {
        // 设置登录用户信息
        PelnenorAccountManager.getImpl().setLoginUser(user);
    }
}
