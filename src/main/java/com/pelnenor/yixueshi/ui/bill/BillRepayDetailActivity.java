package com.pelnenor.yixueshi.ui.bill;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Bill;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * One repayment of the record list. Its opener passes no bill, so a "bill" extra is read if
 * present and the status line follows it.
 */
@Deprecated
public class BillRepayDetailActivity extends BaseActivity {

    private Bill mBill;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_bill_repay_detail;
    }

    @Override
    protected void initData() {
        mBill = (Bill) getIntent().getSerializableExtra("bill");
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("还款详情");
    }

    @Override
    protected void initView() {
        // Status values as in BillRecordActivity: 1 repaid in full, 2 instalments ended.
        int status = mBill == null ? 0 : mBill.getOrderStatus();
        ((TextView) findViewById(R.id.tv_status)).setText(status == 0 ? "还款成功" : status == 1 ? "已还清" : "分期结束");
    }

    @Override
    protected void initLoad() {
    }
}
