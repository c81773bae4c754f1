/*
 * Edits one profile text field: the nickname when the intent's type extra is 0, and the signature
 * when it is 1 (the default is 0). initData must read the type before initActionBar and initView
 * run, because both switch on it to choose the title, label, hint and the current value to
 * prefill. The toolbar's save item calls clickSave, which rejects empty input and then sends the
 * matching update request.
 */
package com.pelnenor.yixueshi.ui.account;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpUser;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.TitleCenterToolbar;

public class MyProfileModifyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 0 means nickname and 1 means signature. Any other value leaves the title and field unset,
     * and save then does nothing, neither a toast nor a request.
     */
    private int mType;
    private TextView tv_title;
    private EditText et_name;

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initActionBar() {
        TitleCenterToolbar toolbar = (TitleCenterToolbar) findViewById(R.id.toolbar);
        // Inflates the menu that holds the save item handled below.
        toolbar.inflateMenu(R.menu.txt_save);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_service:
                        clickSave();
                        break;
                }

                // Returns false even after a save, so the click is not reported as consumed.
                return false;
            }
        });
        switch (mType) {
            case 0:
                toolbar.setTitle("修改昵称");
                break;
            case 1:
                toolbar.setTitle("修改个性签名");
                break;
        }
    }

    @Override
    protected void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_name = (EditText) findViewById(R.id.et_name);

        switch (mType) {
            case 0:
                tv_title.setText("昵称");
                et_name.setHint("昵称");
                // Prefills the field with the cached value; a null value leaves the field empty.
                et_name.setText(PelnenorAccountManager.getImpl().getAccount().getNickname());
                break;
            case 1:
                tv_title.setText("个性签名");
                et_name.setHint("个性签名");
                et_name.setText(PelnenorAccountManager.getImpl().getAccount().getMotto());
                break;
        }

        PelnenorUtils.setEditTextMoveCursorToEnd(et_name);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_myprofile_modify;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void clickSave() {
        // Whitespace-only input passes the check, because TextUtils.isEmpty rejects only null or
        // zero-length text.
        String name = et_name.getText().toString();
        if (TextUtils.isEmpty(name)) {
            switch (mType) {
                case 0:
                    showToast("请输入昵称");
                    break;
                case 1:
                    showToast("请输入个性签");
                    break;
            }
            return;
        }

        httpRequestUploadInfo(name);
    }

    /**
     * Nickname goes through UpdateUser, which also needs an avatar, so the account's current
     * headImg is passed unchanged; the signature has its own request. On success the cached
     * account is updated, the change is broadcast so MyProfileActivity redraws, and this screen
     * closes. On failure it stays open with the server's message.
     */
    private void httpRequestUploadInfo(final String name) {
        switch (mType) {
            case 0:
                // Sends the new nickname together with the cached avatar URL.
                IHttpUser.UpdateUser updateUser = new IHttpUser.UpdateUser(name, PelnenorAccountManager.getImpl().getAccount().getHeadImg());
                updateUser.setCallback(new HttpResponseHandler<String>() {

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
                    public void onSuccess(String user) {
                        // The cache must be set before the broadcast, because the receiving
                        // updateUI reads the account and not the intent.
                        PelnenorAccountManager.getImpl().getAccount().setNickname(name);
                        PelnenorAccountManager.getImpl().sendInfoChangedBroadcast();

                        finish();
                    }

                });
                updateUser.sendPost(this);
                break;

            case 1:
                // The signature request takes only the new text.
                IHttpUser.UpdateMottoUser updateMotto = new IHttpUser.UpdateMottoUser(name);
                updateMotto.setCallback(new HttpResponseHandler<String>() {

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
                    public void onSuccess(String user) {
                        // Same order as the nickname branch: update the cache, broadcast, then
                        // close.
                        PelnenorAccountManager.getImpl().getAccount().setMotto(name);
                        PelnenorAccountManager.getImpl().sendInfoChangedBroadcast();

                        finish();
                    }

                });
                updateMotto.sendPost(this);
                break;
        }


    }
}
