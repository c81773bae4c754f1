/*
 * Lets the user withdraw wallet money to a linked Alipay account. initData takes the Wallet from
 * the intent extra "wallet". initView draws that wallet at once, and onResume fetches it again
 * from the server each time the screen returns. Both paths go through updateUI, which also sets
 * mIsBandAlipay. That flag decides what the two clicks do: if no account is bound, the row offers
 * to open WithdrawBindSmsActivity, and submit refuses to run. clickSubmit checks the typed amount
 * against the balance and then posts the transfer.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.StringUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Wallet;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;

import java.util.List;

@Deprecated
public class WalletWithdrawActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Longest fraction the amount field keeps; the watcher cuts any further digits.
     */
    private static final int DECIMAL_DIGITS = 2;  //小数的位数

    private EditText et_amount;
    private TextView tv_withdraw_max, tv_withdraw_money;
    private RelativeLayout ll_zhifubao;
    private TextView tv_zhifubao, tv_zhifubao_state;
    private TextView btn_submit;

    /**
     * Latest wallet, first from the intent and later from each server fetch; updateUI and
     * clickSubmit read it without a null check, so it must be set before initView runs.
     */
    private Wallet mWallet;
    /**
     * Set to true by updateUI when an ALIPAY account exists; it gates both the bind dialog and
     * submit.
     */
    private boolean mIsBandAlipay;

    @Override
    protected void initData() {
        mWallet = getIntent().getParcelableExtra("wallet");
    }

    @Override
    protected void initLoad() {
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_wallet_withdraw;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("提现");
    }

    @Override
    protected void initView() {

        et_amount = (EditText) findViewById(R.id.et_amount);
        // Each rule rewrites the text from inside onTextChanged, which fires the watcher again on
        // the corrected value. The corrected text passes the same rule, so the loop stops after
        // one extra pass.
        et_amount.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the dot. For "12.345", 6 - 1 - 2 = 3 > 2, so the
                    // text is cut to subSequence(0, 5) = "12.34" and the cursor moves to the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) { // 保留小数点后2位
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
                        et_amount.setText(s);
                        et_amount.setSelection(s.length());
                    }
                }

                // Matches only when the whole trimmed text is a single dot. "." becomes "0." with
                // the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) { // 第一个字符不能是小数点
                    s = "0" + s;
                    et_amount.setText(s);
                    et_amount.setSelection(2);
                }

                // A leading zero may only be followed by a dot. "05" is reset to "0", while "0.5"
                // is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) { // 0开头的数，只允许输入第二个为小数点
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_amount.setText(s.subSequence(0, 1));
                        et_amount.setSelection(1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tv_withdraw_max = (TextView) findViewById(R.id.tv_withdraw_max);
        tv_withdraw_money = (TextView) findViewById(R.id.tv_withdraw_money);
        ll_zhifubao = (RelativeLayout) findViewById(R.id.ll_zhifubao);
        tv_zhifubao = (TextView) findViewById(R.id.tv_zhifubao);
        tv_zhifubao_state = (TextView) findViewById(R.id.tv_zhifubao_state);
        btn_submit = (TextView) findViewById(R.id.btn_submit);

        // Fills the labels from the intent's wallet so the screen shows values before the fetch in
        // onResume returns.
        updateUI();

        ll_zhifubao.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to this screen, so after WithdrawBindSmsActivity finishes, the new
        // binding state is fetched and shown.
        httpAccountWallet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_zhifubao:
                // Once an account is bound, tapping the row does nothing here.
                if (!mIsBandAlipay) {
                    final ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
                    sheetDialog.setTitle("关联支付宝");
                    sheetDialog.addSheetItem("确定关联", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            sheetDialog.dismiss();
                            startActivity(WithdrawBindSmsActivity.class);
                        }
                    });
                    sheetDialog.addSheetItem("返回", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            sheetDialog.dismiss();
                        }
                    });
                    sheetDialog.show();
                }
                break;
            case R.id.btn_submit:
                if (mIsBandAlipay) {
                    clickSubmit();
                } else {
                    showToast("请先绑定支付宝提现账户");
                }

                break;
        }
    }

    private void clickSubmit() {
        String amountStr = et_amount.getText().toString();
        if (TextUtils.isEmpty(amountStr)) {
            showToast("请输入提现金额");
            return;
        }

        // Turns the yuan text into hundredths by rounding, e.g. "12.5" -> 1250. The balance
        // check below compares it in those units.
        long amount = Math.round(StringUtils.parseDouble(amountStr) * 100);

        // Both sides are in hundredths, so "12.5" (1250) is refused when the balance is 1200.
        if (mWallet.getAmount() < amount) {
            showToast("提现金额不能大于可提现金额");
            return;
        }

        // The amount goes to the server as the hundredths string, for example "1250".
        IHttpAccount.AlipayTransfer transferTask = new IHttpAccount.AlipayTransfer(String.valueOf(amount));
        transferTask.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int statusCode, String error) {
                showToast(error);
            }

            @Override
            public void onSuccess(String result) {
                showToast("提现成功");
            }
        });
        transferTask.sendPost(WalletWithdrawActivity.this);
    }

    private void httpAccountWallet() {
        IHttpAccount.WalletTask task = new IHttpAccount.WalletTask();
        task.setCallback(new HttpResponseHandler<Wallet>() {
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
            public void onFailure(int statusCode, String error) {
                showToast(error);
            }

            @Override
            public void onSuccess(Wallet result) {
                // Replaces the wallet, so the next submit checks against the fresh balance.
                mWallet = result;
                updateUI();
            }
        });
        task.sendPost(TAG);
    }

    private void updateUI() {
        StringBuilder sb = new StringBuilder();
        sb.append("可提金额 ").append('￥').append(FormatUtils.formatMoneyMin(mWallet.getAmount()));
        tv_withdraw_money.setText(sb.toString());

        List<Wallet.ThirdAccountsBean> list = mWallet.getThirdAccounts();
        Wallet.ThirdAccountsBean tmpThird = null;
        // A null or empty list leaves tmpThird null, which shows the screen as unbound.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Wallet.ThirdAccountsBean tmp = list.get(i);
                // Takes the first account whose type code is "ALIPAY" and ignores any later ones.
                if (TextUtils.equals(tmp.getThirdAccountType().getCode(), "ALIPAY")) {
                    tmpThird = tmp;
                    break;
                }
            }
        }

        if (tmpThird != null) {
            mIsBandAlipay = true;
            tv_zhifubao_state.setText("支付宝提现 已绑定");
            tv_zhifubao.setText("更换");
        } else {
            tv_zhifubao_state.setText("提现至支付宝");
            tv_zhifubao.setText("未绑定支付宝");
        }

        // Reuses the builder for the second label; the limit text is fixed and does not come from
        // the wallet.
        sb.setLength(0);
        sb.append("每日上线 ").append("¥").append("500000.00");
        tv_withdraw_max.setText(sb.toString());
    }
}
