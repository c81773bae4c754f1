/*
 * Second step of a password change. It reads the token that ModifyPasswordSmsActivity passes in
 * the "token" extra after SMS verification, and checks the new password and its confirmation. It
 * then sends both with the current user's username in a ModifyPassword request and closes on
 * success.
 */
package com.pelnenor.yixueshi.ui.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpUser;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 *
 * 修改密码
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_password;
    private EditText et_password_again;
    /**
     * Token from the SMS verification step, sent unchanged with the new password; it is null if
     * the starting intent had no "token" extra.
     */
    private String mToken;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initData() {
        mToken = getIntent().getStringExtra("token");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("设置密码");
    }

    @Override
    protected void initView() {

        et_password = (EditText) findViewById(R.id.et_password);
        et_password_again = (EditText) findViewById(R.id.et_password_again);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_login) {
            httpSubmit();
        }
    }

    /**
     * Checks run in order and only the first failing one is shown: empty, shorter than 6
     * characters ("abc12" fails here), confirmation empty, then the two entries differing.
     */
    private void httpSubmit() {
        String password = et_password.getText().toString();
        String passwordAgain = et_password_again.getText().toString();

        if (TextUtils.isEmpty(password)) {
            showToast("请输入新密码");
        } else if (password.length() < 6) {
            showToast("密码不能小于6位");
        } else if (TextUtils.isEmpty(passwordAgain)) {
            showToast("请输入再次新密码");
        } else if (!TextUtils.equals(password, passwordAgain)) {
            showToast("请输入两次输入密码不一致");
        } else {
            // The username comes from the account manager's current user, not from any field on
            // this screen.
            IHttpUser.ModifyPassword login = new IHttpUser.ModifyPassword(PelnenorAccountManager.getImpl().getUser().getUsername(), password, mToken);
            login.setCallback(new HttpResponseHandler<String>() {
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
                public void onFailure(int errorNo, String strMsg) {
                    showToast(strMsg);
                }

                @Override
                public void onSuccess(String result) {
                    showToast("密码修改成功");

                    // ModifyPasswordSmsActivity finished itself when it opened this screen, so
                    // closing here leaves the whole password flow.
                    finish();
                }
            });
            login.sendPost(this);
        }
    }
}
