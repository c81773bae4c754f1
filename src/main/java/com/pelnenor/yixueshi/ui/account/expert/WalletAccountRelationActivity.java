/*
 * Shows a screen titled for binding an Alipay account from its own layout, with no data loading,
 * view setup or loading step.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * 绑定支付宝
 *
 */
@Deprecated
public class WalletAccountRelationActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_wallet_account_relation;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("绑定支付宝");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLoad() {

    }

    /**
     * Required by View.OnClickListener but empty, so clicks routed here do nothing.
     */
    @Override
    public void onClick(View v) {

    }


}
