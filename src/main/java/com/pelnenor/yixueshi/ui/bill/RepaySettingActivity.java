/*
 * Shows an automatic-deduction settings screen with three clickable views, and one onClick method
 * handles all of them by view id. The order row opens RepaySeqSettingActivity. The submit button
 * builds a two-button confirmation dialog through DialogUtils and shows it.
 */
package com.pelnenor.yixueshi.ui.bill;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;

/**
 * 自动扣款设置
 */
@Deprecated
public class RepaySettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Layout inflated for this screen; the views looked up in initView come from it.
     */
    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_bill_repay_setting;
    }

    @Override
    protected void initActionBar() {
        // The navigation icon finishes the activity.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.toolbar_title)).setText("自动扣款");
    }

    @Override
    protected void initView() {
        // The activity itself listens to all three views, so any new clickable view also needs a
        // case in onClick.
        findViewById(R.id.rl_bankcard).setOnClickListener(this);
        findViewById(R.id.rl_seq).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View view) {
        // Dispatch on the clicked view's id; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.rl_bankcard:
                break;
            case R.id.rl_seq:
                // getActivity supplies the Context for the Intent that opens the card-order
                // screen.
                startActivity(new Intent(getActivity(), RepaySeqSettingActivity.class));
                break;
            case R.id.btn_submit:
                // Each listener is passed to createSimpleOkCancelDialog right after the text it
                // pairs with. The two strings after the listeners fill the dialog's remaining
                // text.
                View.OnClickListener onClickListenerOk = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };
                View.OnClickListener onClickListenerCancel = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };
                // The dialog is created and shown on every press, so each tap opens a new one.
                DialogUtils.createSimpleOkCancelDialog(getActivity(), "稍后再说",onClickListenerOk, "仍然关闭", onClickListenerCancel
                        , "开启账户自动还款", "关闭自动还款后；如果您仍然有还借款，请记得手动还款。如发生逾期，会影响您的信用记录。").show();
                break;
        }
    }
}
