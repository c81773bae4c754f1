/*
 * Lists Bill rows through BillPeriodizationRecodeAdapter under a toolbar whose repay item opens
 * BillPeriodizationRepayDialogFragment. initData reads the Bill from the "bill" intent extra into
 * mBill, and the save and restore hooks write and read it under the same key so it survives
 * recreation. Rows come from httpRequestList, which returns fifteen new Bill objects whatever page
 * is asked for.
 */
package com.pelnenor.yixueshi.ui.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Bill;
import com.pelnenor.yixueshi.ui.adapter.BillPeriodizationRecodeAdapter;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BillPeriodizationRepayActivity extends BaseListActivity<Bill> {
    /**
     * Null when the screen is started without a "bill" extra, as BillRecordActivity and
     * BillRepayActivity both do.
     */
    private Bill mBill;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bill", mBill);
    }

    /**
     * Reads back the "bill" key written in onSaveInstanceState; the two keys must stay identical
     * or the restored value is null.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBill = (Bill) savedInstanceState.getSerializable("bill");
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
    }

    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void initData() {
        mBill = (Bill) getIntent().getSerializableExtra("bill");
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.txt_repay);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Shows the bottom repay dialog under the tag "fragment_bill"; the dialog fills
                // its own list and is not given mBill.
                if (item.getItemId() == R.id.nav_repay) {
                    BillPeriodizationRepayDialogFragment dialogFragment = new BillPeriodizationRepayDialogFragment();
                    dialogFragment.show(getFragmentManager(), "fragment_bill");
                }
                return false;
            }
        });
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("全部账单");
    }

    @Override
    protected void onInitStatusView(StatusLayout statusLayout) {
        super.onInitStatusView(statusLayout);
        statusLayout.setEmptyMessage("您还没有相关订单");
    }

    /**
     * Both pull gestures are switched off on the XRecyclerView.
     */
    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        xRecyclerView.setPullRefreshEnable(false);
        xRecyclerView.setPullLoadEnable(false);
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        return new BillPeriodizationRecodeAdapter(this);
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequestList(page);
    }

    @Override
    public void onItemClick(View v, int position) {
        Bill bill = (Bill) getRecyclerAdapter().getItem(position);
    }

    @Override
    public void onItemChildClick(View v, int position) {

    }

    /**
     * Ignores page and always passes 15 new Bill objects plus 1000 to setPullLoadSuccess.
     */
    private void httpRequestList(int page) {
        List<Bill> list = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            list.add(new Bill());
        }
        setPullLoadSuccess(list, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
