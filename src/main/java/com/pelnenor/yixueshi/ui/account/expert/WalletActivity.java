/*
 * Shows the wallet balance and the Alipay withdrawal binding, and offers withdrawal, binding and a
 * detail view. The wallet is fetched by WalletTask on first load and again whenever the account
 * info-change broadcast arrives. Each successful fetch replaces mWallet and redraws the labels
 * through updateUI. The withdraw screen opens only once a wallet has been loaded; before that, a
 * tap starts a fetch instead. The toolbar menu item opens the income detail list.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.helper.TextStyleHelper;
import com.qualedex.component.utils.FormatUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Wallet;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 *
 */
public class WalletActivity extends BaseReceiverActivity implements View.OnClickListener {

    private TextView tv_balance;
    private TextView tv_business;
    private TextView tv_introduce;


    /**
     * Stays null until the first successful fetch; updateUI and the withdraw button both check it.
     */
    private Wallet mWallet;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initActionBar() {
        // The menu item only opens WalletDetailsActivity and returns false, leaving the event
        // marked as not consumed.
        setToolbarTitle("钱包", R.menu.txt_detailed, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                startActivity(new Intent(getActivity(), WalletDetailsActivity.class));
                return false;
            }
        });
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> filters = new ArrayList<>();
        // The same action string is compared in broadcastReceiver, so both must be changed
        // together.
        filters.add("com.pelnenor.stageuser.info_change");
        return filters;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        // A change to account info triggers a fresh wallet fetch so that the balance and binding
        // stay current.
        if (action.equals("com.pelnenor.stageuser.info_change")) {
            // 刷新钱包信息
            httpAccountWallet();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_business = (TextView) findViewById(R.id.tv_business);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tv_business.setOnClickListener(this);
        tv_introduce.setOnClickListener(this);
        // The withdraw button is not kept in a field because it is only used for its click.
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        httpAccountWallet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_introduce:
                // 跳转到h5页面
                AppController.startWebActivity(getActivity(), R.string.app_name, "http://oss.app.example/http/html/agreement/8.html");
                break;

            case R.id.tv_business:
                // The action sheet has two items: confirming goes to the SMS step of binding, and
                // "返回" only closes the sheet.
                final ActionSheetDialog sheetDialog = new ActionSheetDialog(this);
                sheetDialog.setTitle("绑定支付宝");
                sheetDialog.addSheetItem("确定绑定", new ActionSheetDialog.OnSheetItemClickListener() {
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
                break;
            case R.id.btn_withdraw:
                Intent intent = new Intent(getActivity(), WalletWithdrawActivity.class);
                // With no wallet loaded, this click only starts a fetch; the user must tap again
                // after it succeeds.
                if (mWallet == null) {
                    httpAccountWallet();
                    break;
                }
                // The loaded wallet is passed as the "wallet" extra, so the withdraw screen opens
                // with the data already fetched.
                intent.putExtra("wallet", mWallet);
                startActivity(intent);
                break;
        }
    }

    private void updateUI() {
        if (mWallet == null) return;

        String str = FormatUtils.formatMoneyMinUnit(mWallet.getAmount());
        // The span runs from index 1 to length − 3, so the first character and the last three keep
        // the default size; for a 7-character string it covers indices 1 to 4.
        CharSequence text = TextStyleHelper.from(str).setAbsoluteSize(60, 1, str.length() - 3, true).format();
        tv_balance.setText(text);

        Wallet.ThirdAccountsBean bindInfo = null;
        List<Wallet.ThirdAccountsBean> accounts = mWallet.getThirdAccounts();
        // The first account whose type code is "ALIPAY" wins; an empty or null list leaves the row
        // reading "未绑定".
        if (accounts != null && accounts.size() > 0) {
            for (int i = 0; i < accounts.size(); i++) {
                Wallet.ThirdAccountsBean accountsBean = accounts.get(i);
                if (TextUtils.equals(accountsBean.getThirdAccountType().getCode(), "ALIPAY")) {
                    bindInfo = accountsBean;
                    break;
                }
            }
        }

        if (bindInfo != null) {
            // The bound account number is passed through PelnenorUtils.formatStar before it is
            // shown.
            tv_business.setText("支付宝提现 " + PelnenorUtils.formatStar(bindInfo.getThirdAccount()));
        } else {
            tv_business.setText("支付宝提现 未绑定");
        }
    }


    /**
     * 钱包信息
     */
    private void httpAccountWallet() {
        IHttpAccount.WalletTask requestTask = new IHttpAccount.WalletTask();
        requestTask.setCallback(new HttpResponseHandler<Wallet>() {
            @Override
            public void onStart() {
                super.onStart();
                // A progress dialog opens when the request starts and is dismissed in onFinish.
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(Wallet result) {
                // The result is stored before updateUI runs, because updateUI reads only the
                // field.
                mWallet = result;
                updateUI();
            }
        });
        requestTask.sendPost(TAG);
    }

}
