/*
 * Shows the status of one Bill and links to two lists. initData reads the Bill from the "bill"
 * extra, the save and restore hooks keep it in the state bundle under the same key, and initView
 * maps its order status to a status text, a remark and an icon. The rl_all row opens
 * BillPeriodizationRepayActivity and rl_repaid opens BillRepayRecordActivity, neither with extras;
 * the toolbar's service item starts the contact service.
 */
package com.pelnenor.yixueshi.ui.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.Bill;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

@Deprecated
public class BillRecordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null when started without a "bill" extra; initView checks for that before reading the
     * status.
     */
    private Bill mBill;
    /**
     * These four view references are bound in initView before the status switch writes to them.
     */
    private TextView tv_status;
    private TextView tv_amount;
    private TextView tv_remark;
    private ImageView iv_status;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bill", mBill);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBill = (Bill) savedInstanceState.getSerializable("bill");
    }

    @Override
    protected void initData() {
        mBill = (Bill) getIntent().getSerializableExtra("bill");
    }

    @Override
    protected void initActionBar() {
        // Clears the built-in title so only the custom toolbar_title text appears.
        Toolbar toolbar = findViewById(R.id.toolbar);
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
                // Returns false, so the menu click is not reported as consumed.
                return false;
            }
        });
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("我的账单");
    }

    @Override
    protected void initView() {
        tv_status = findViewById(R.id.tv_status);
        tv_amount = findViewById(R.id.tv_amount);
        tv_remark = findViewById(R.id.tv_remark);
        iv_status = findViewById(R.id.iv_status);

        // Opened without a "bill" extra, no status is shown
        int orderStatus = mBill == null ? 0 : mBill.getOrderStatus();
        // Statuses 1 and 2 share the same remark and differ in status text and icon; any other
        // value leaves whatever the layout already shows.
        switch (orderStatus) {
            case 1:
                tv_status.setText("感谢使用！");
                tv_remark.setText("商品服务已中断");
                iv_status.setImageResource(R.mipmap.ic_repay_complate);
                break;
            case 2:
                tv_status.setText("分期结束");
                tv_remark.setText("商品服务已中断");
                iv_status.setImageResource(R.mipmap.ic_repay_end);
                break;
            default:
                break;
        }

        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_repaid).setOnClickListener(this);
    }

    /**
     * Both rows are registered in initView; any other view id reaches default and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_all:
                startActivity(new Intent(getActivity(), BillPeriodizationRepayActivity.class));
                break;
            case R.id.rl_repaid:
                startActivity(new Intent(getActivity(), BillRepayRecordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_bill_record;
    }

    @Override
    protected void initLoad() {

    }
}
