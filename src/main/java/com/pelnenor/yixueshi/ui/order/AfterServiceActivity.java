/*
 * Collects an after-sale request for one order, whose number arrives in the "txt" intent extra.
 * The user enters a name, a phone number and an SMS code, picks a type from an action sheet, and
 * edits the reason in ApplyReasonActivity. Requesting a code posts an SMS task; on success its
 * result string is kept in mReqFlag and a message to mHandler starts a once-per-second countdown
 * on the code button. Submit checks the fields in a fixed order and posts only once a code request
 * has succeeded and a type has been chosen, so mReqFlag and mAfterSaleType tie the two requests
 * together. mHandler is created in initLoad and cleared in onDestroy.
 */
package com.pelnenor.yixueshi.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.http.task.IHttpOrder;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;

public class AfterServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the Message.what value both to start and to continue the countdown, and passed as
     * the type into httpRequestGetCode.
     */
    private final int REQUEST_CODE_TYPE_MSG = 1;

    private EditText et_name, et_phone, et_code;
    private TextView tv_type, tv_reason;
    private Button btn_code, btn_submit;

    private String mOrderNumber;
    /**
     * Both stay null until set, and either being empty blocks submit. mReqFlag holds the SMS
     * request's result and is sent back with the submission, while mAfterSaleType holds the server
     * code chosen in the action sheet.
     */
    private String mReqFlag, mAfterSaleType;
    private Handler mHandler;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Uses the same "txt" key that initData reads from the intent, so the restored value
        // matches the launch extra.
        outState.putString("txt", mOrderNumber);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mOrderNumber = savedInstanceState.getString("txt");
    }

    @Override
    protected void initData() {
        mOrderNumber = getIntent().getStringExtra("txt");
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.service);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.nav_service) {
                    AppController.startContactService(getActivity());
                }
                return false;
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("售后服务");
    }

    @Override
    protected void initView() {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        btn_code = (Button) findViewById(R.id.btn_code);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        findViewById(R.id.ll_type).setOnClickListener(this);
        findViewById(R.id.ll_reason).setOnClickListener(this);
        btn_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        mHandler = new MyHandler();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_type:
                // Each sheet item sets the server code and the visible label together, then
                // dismisses, so tv_type always shows the label of the code that will be sent.
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.setTitle("售后类型");
                dialog.addSheetItem("我想更换课程", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mAfterSaleType = "REPLACEMENT_COURSE";
                        tv_type.setText("我想更换课程");
                        dialog.dismiss();
                    }
                });
                dialog.addSheetItem("我对教育机构不满意", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mAfterSaleType = "ORG_DISSATISFIED";
                        tv_type.setText("我对教育机构不满意");
                        dialog.dismiss();
                    }
                });
                dialog.addSheetItem("其他", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        mAfterSaleType = "OTHER";
                        tv_type.setText("其他");
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.ll_reason:
                // The current reason is passed along so the editor opens prefilled; 108 must match
                // the request code checked in onActivityResult.
                CharSequence txt = tv_reason.getText();
                Intent intent = new Intent(getActivity(), ApplyReasonActivity.class);
                intent.putExtra("txt", txt);
                startActivityForResult(intent, 108);
                break;

            case R.id.btn_code:
                clickGetCode();
                break;

            case R.id.btn_submit:
                clickSubmit();
                break;
        }
    }

    private void clickGetCode() {
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
        } else {
            httpRequestGetCode(REQUEST_CODE_TYPE_MSG, phone);
        }
    }

    private void clickSubmit() {
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        String code = et_code.getText().toString();
        String reason = tv_reason.getText().toString();
        // Checks run top to bottom and only the first failure is shown. A typed code still fails
        // if mReqFlag is empty, meaning no code request has succeeded. The reason is not checked
        // and may be sent empty.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码");
        } else if (phone.length() != 11) {
            showToast("请输入正确的手机号码");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(mReqFlag)) {
            showToast("请获取验证码");
        } else if (TextUtils.isEmpty(mAfterSaleType)) {
            showToast("请选择售后类型");
        } else {
            httpSubmit(name, phone, reason, code);
        }
    }

    /**
     * Seconds left before the code button unlocks; the countdown decrements it and puts it back to
     * the config value when it runs out.
     */
    private int mRetryTime = PelnenorConfig.CODE_RETRY_TIME;

    private void httpRequestGetCode(final int type, String phone) {
        IHttpCommon.SendSmsTaskOther sendPhone = new IHttpCommon.SendSmsTaskOther(phone, "AFTER_SALE");
        sendPhone.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The button is disabled before the request goes out, so repeated taps cannot
                // start a second request; it is enabled again on failure or when the countdown
                // ends.
                btn_code.setEnabled(false);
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
                    // An immediate message makes the first tick run at once, and that tick then
                    // schedules the rest.
                    mHandler.sendEmptyMessage(type);
                } else {
                    mHandler = new Handler();
                    mHandler.sendEmptyMessage(type);
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                showToast(message);
                btn_code.setEnabled(true);
                btn_code.setText(R.string.register_get_code);
            }
        });
        sendPhone.sendPost(this);
    }

    private void httpSubmit(String name, String phone, String reason, String code) {
        // Argument order here is type, order number, name, phone, reason, the SMS request result,
        // then the code.
        IHttpOrder.AddAfterSale task = new IHttpOrder.AddAfterSale(mAfterSaleType, mOrderNumber,
                name, phone, reason, mReqFlag, code);
        task.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int statusCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(String result) {
                showToast("发送成功");
                // The screen closes only on success; on failure it stays open with the inputs
                // kept, so the user can retry.
                finish();
            }
        });
        task.sendPost(this);
    }

    // Counts down the retry time on the code button once per second
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Worked trace with a retry time of 3: the first tick shows 2 and reschedules after
            // 1000 ms, the next shows 1, and the third reaches 0, so the count resets to 3 and the
            // button is enabled again.
            if (msg.what == REQUEST_CODE_TYPE_MSG) {
                mRetryTime--;
                if (mRetryTime <= 0) {
                    mRetryTime = PelnenorConfig.CODE_RETRY_TIME;
                    btn_code.setEnabled(true);
                    btn_code.setText(R.string.register_get_code);
                } else {
                    btn_code.setEnabled(false);
                    btn_code.setText(getResources().getString(R.string.register_retry_code, mRetryTime));
                    this.sendEmptyMessageDelayed(REQUEST_CODE_TYPE_MSG, 1000);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Pending delayed ticks are removed so no countdown step touches the views after the
            // activity is destroyed.
            mHandler.removeMessages(REQUEST_CODE_TYPE_MSG);
            mHandler = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a save in ApplyReasonActivity returns RESULT_OK; leaving it by back navigation
        // keeps the existing reason.
        if (requestCode == 108 && resultCode == Activity.RESULT_OK) {
            String txt = data.getStringExtra("txt");
            tv_reason.setText(txt);
        }
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_after_service;
    }
}
