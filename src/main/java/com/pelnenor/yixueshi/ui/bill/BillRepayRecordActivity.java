/*
 * Lists repayment records as Bill rows through BillRepayRecodeAdapter, with both pull gestures
 * disabled and a toolbar whose service item starts the contact service. Data comes from
 * httpRequestList, which hands fifteen new Bill objects to setPullLoadSuccess for any page.
 * Tapping a row opens BillRepayDetailActivity. mBill is written to the saved-state bundle under
 * "bill" and assigned only in onRestoreInstanceState, since initData is empty.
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
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.Bill;
import com.pelnenor.yixueshi.ui.adapter.BillRepayRecodeAdapter;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BillRepayRecordActivity extends BaseListActivity<Bill> {
    /**
     * Stays null on first creation, because initData does not read the intent.
     */
    private Bill mBill;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("bill", mBill);
    }

    /**
     * The saved value is read first and then replaced by the launching intent's "bill" extra, so
     * after recreation mBill holds the intent value, which is null when started from
     * BillRecordActivity or BillRepayActivity.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBill = (Bill) savedInstanceState.getSerializable("bill");
        mBill = (Bill) getIntent().getSerializableExtra("bill");
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    /**
     * Returns null, so no broadcast action list is supplied and broadcastReceiver stays empty.
     */
    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        // Clears the built-in title and writes the visible text into the custom toolbar_title
        // view.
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
                // Returns false, leaving the click reported as not consumed.
                return false;
            }
        });
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("还款记录");
    }

    @Override
    protected void onInitStatusView(StatusLayout statusLayout) {
        super.onInitStatusView(statusLayout);
        statusLayout.setEmptyMessage("您还没有相关订单");
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        // Both pull-to-refresh and pull-to-load are disabled.
        super.onInitXRecyclerView(xRecyclerView);
        xRecyclerView.setPullRefreshEnable(false);
        xRecyclerView.setPullLoadEnable(false);
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        return new BillRepayRecodeAdapter(this);
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequestList(page);
    }

    @Override
    public void onItemClick(View v, int position) {
        Bill bill = (Bill) getRecyclerAdapter().getItem(position);
        // Every row opens BillRepayDetailActivity with a plain intent carrying no extras.
        startActivity(new Intent(getActivity(), BillRepayDetailActivity.class));
    }

    @Override
    public void onItemChildClick(View v, int position) {

    }

    /**
     * Does not read page: each call passes the same 15 default-constructed Bill objects and 1000
     * to setPullLoadSuccess.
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
