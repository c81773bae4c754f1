/*
 * Static repayment detail screen: it sets a fixed toolbar title, a back arrow that finishes, and a
 * fixed repaid status text, and it loads or reads no data.
 */
package com.pelnenor.yixueshi.ui.bill;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * One repayment of the record list: its opener passes nothing, so it shows a repaid status.
 */
@Deprecated
public class BillRepayDetailActivity extends BaseActivity {

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_bill_repay_detail;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        // The navigation arrow only closes this screen; no result is set for the opener.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("还款详情");
    }

    /**
     * The status is the same fixed text for every opening, since initData reads no extras.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_status)).setText("还款成功");
    }

    @Override
    protected void initLoad() {
    }
}
