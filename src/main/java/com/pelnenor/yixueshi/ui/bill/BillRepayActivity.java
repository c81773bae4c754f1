/*
 * Repayment screen for one Bill, opened from the first row of BillListActivity with the Bill as
 * the "bill" extra, which initData reads and the save and restore hooks keep under the same key.
 * initView routes four views through the shared onClick: repayment settings, an agreement page in
 * a web activity, the full installment list, and a PayController payment of 43500.0. The toolbar's
 * record item opens BillRepayRecordActivity.
 */
package com.pelnenor.yixueshi.ui.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.PayController;
import com.pelnenor.yixueshi.model.Bill;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

@Deprecated
public class BillRepayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set from the launching intent and carried across recreation through the state bundle.
     */
    private Bill mBill;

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
        // Unlike the sibling screens, the toolbar title is not cleared here, and toolbar_title is
        // looked up on the whole activity rather than inside the toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.txt_repay_record);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.nav_record) {
                    startActivity(new Intent(getActivity(), BillRepayRecordActivity.class));
                }
                // False is returned for every item, so the click is never reported as consumed.
                return false;
            }
        });
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText("分期账单");
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_setting).setOnClickListener(this);
        findViewById(R.id.btn_agreement).setOnClickListener(this);
        findViewById(R.id.btn_all_bill).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_setting:
                startActivity(new Intent(getActivity(), RepaySettingActivity.class));
                break;
            case R.id.btn_agreement:
                // Opens the agreement page in the web activity, using the app name string resource
                // as the title.
                AppController.startWebActivity(getActivity(), R.string.app_name,
                        "http://oss.tutor-app.example/http/html/agreement/1.html");
                break;
            case R.id.btn_all_bill:
                // Opened without extras, so BillPeriodizationRepayActivity starts with a null
                // mBill.
                startActivity(new Intent(getActivity(), BillPeriodizationRepayActivity.class));
                break;
            case R.id.btn_submit:
                // Pays the same literal amount that the installment dialog's submit button uses.
                new PayController(getActivity()).pay(43500.0);
                break;
            default:
                break;
        }
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_bill_repay;
    }

    @Override
    protected void initLoad() {

    }
}
