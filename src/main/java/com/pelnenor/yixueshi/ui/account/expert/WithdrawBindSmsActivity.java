/*
 * Binds an Alipay account after an SMS check. The code button asks the server to text a code to
 * the logged-in user's username and stores the returned flag in mReqFlag. It then starts a
 * one-second countdown in MyHandler that keeps the button disabled. Submit needs the account, the
 * name, that flag and the typed code before it posts BindAlipay. On success it sends the
 * info-changed broadcast and closes. onDestroy drops any pending countdown tick.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConfig;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * <pre>
 *     desc   : 绑定支付宝
 * </pre>
 */
public class WithdrawBindSmsActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_phone, et_name, et_smscode;
	private Button btn_sms_code;
	private Button btn_submit;

	/**
	 * The message "what" used for each countdown tick.
	 */
	private final int REQUEST_CODE_TYPE_MSG = 0x01;

	private Handler mHandler;
	/**
	 * Seconds left before the code can be requested again; reset when the countdown ends.
	 */
	private int mRetryTime = PelnenorConfig.CODE_RETRY_TIME;
	/**
	 * Set only by a successful send, so submit cannot go ahead until a code has been requested.
	 */
	private String mReqFlag; // 发送验证码接口返回的标识

	@Override
	protected void initData() {
	}

	@Override
	protected void initLoad() {
		mHandler = new MyHandler();
	}

	@Override
	protected int onBindLayoutResId() {
		return R.layout.activity_wallet_withdraw_bind_sms;
	}

	@Override
	protected void initActionBar() {
		setToolbarTitle("绑定支付宝");
	}

	@Override
	protected void initView() {

		et_phone = findViewById(R.id.et_phone);
		et_name = findViewById(R.id.et_name);
		et_smscode = findViewById(R.id.et_smscode);
		btn_sms_code = findViewById(R.id.btn_sms_code);
		btn_submit = findViewById(R.id.btn_submit);

		btn_sms_code.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_sms_code:
				clickGetCheckCode();
				break;
			case R.id.btn_submit:
				httpRequestSubmit();
				break;
		}
	}

	private void clickGetCheckCode() {
		// The code goes to the session user's username, not to the number typed in et_phone.
		String phone = PelnenorAccountManager.getImpl().getUser().getUsername();
		httpRequestGetCode(REQUEST_CODE_TYPE_MSG, phone);
	}

	private void httpRequestGetCode(final int type, final String phone) {
		IHttpCommon.SendSmsTaskOther otherTask = new IHttpCommon.SendSmsTaskOther(phone, "OTHER");
		otherTask.setCallback(new HttpResponseHandler<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Disabled as soon as the request starts so repeated taps cannot send twice;
				// onFailure turns it back on.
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
					// The first tick runs at once. If the retry time were 3, the button would show
					// 2, then 1 a second later, then reset to 3 and be enabled again.
					mHandler.sendEmptyMessage(type);
				} else {
					mHandler = new Handler();
					mHandler.sendEmptyMessage(type);
				}
			}

			@Override
			public void onFailure(int statusCode, String error) {
				showToast(error);
				btn_sms_code.setEnabled(true);
				btn_sms_code.setText(R.string.register_get_code);
			}
		});
		otherTask.sendPost(this);
	}

	private void httpRequestSubmit() {

		String phone = et_phone.getText().toString();
		String name = et_name.getText().toString();
		String smscode = et_smscode.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入支付宝账号");
			return;
		}
		if (TextUtils.isEmpty(name)) {
			showToast("姓名");
			return;
		}
		// Checked before the typed code, so a user who has not requested one is told to do that
		// first.
		if (TextUtils.isEmpty(mReqFlag)) {
			showToast("请获取验证码");
			return;
		}
		if (TextUtils.isEmpty(smscode)) {
			showToast("请输入验证码");
			return;
		}

		IHttpAccount.BindAlipay bindAlipay = new IHttpAccount.BindAlipay(phone, name, mReqFlag, smscode);
		bindAlipay.setCallback(new HttpResponseHandler<String>() {

			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onFinish() {
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(String result) {
				showToast("绑定成功");
				// Sends the account-changed broadcast and then closes, which returns to the
				// previous screen.
				PelnenorAccountManager.getImpl().sendInfoChangedBroadcast();
				finish();
			}

			@Override
			public void onFailure(int statusCode, String error) {
				showToast(error);
			}
		});
		bindAlipay.sendPost(this);
	}

	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Each tick counts down by one and schedules the next tick a second later, until the
			// count reaches zero.
			if (msg.what == REQUEST_CODE_TYPE_MSG) {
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
		if (mHandler != null) {
			// Removes the queued delayed tick so it cannot update the button after the activity is
			// gone.
			mHandler.removeMessages(REQUEST_CODE_TYPE_MSG);
			mHandler = null;
		}
		super.onDestroy();
	}
}
