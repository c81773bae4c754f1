/*
 * Shows a scrolling list of Bill rows on top of BaseListActivity, which calls the overridden hooks
 * to build the toolbar, the empty-state message, the recycler view and its adapter, and asks
 * onPullLoad for pages. Each page comes from httpRequestList, which builds fifteen new Bill
 * objects and hands them to setPullLoadSuccess; no broadcast handling takes place here. Tapping a
 * row opens BillRepayActivity or BillRecordActivity, with the tapped Bill attached as the "bill"
 * extra.
 */
package com.pelnenor.yixueshi.ui.bill;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.Bill;
import com.pelnenor.yixueshi.ui.adapter.BillAdapter;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BillListActivity extends BaseListActivity<Bill> {

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    /**
     * Returns null, so this screen supplies no broadcast action list; broadcastReceiver above has
     * an empty body to match.
     */
    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    /**
     * Clears the toolbar's own title and writes the visible text into the custom toolbar_title
     * view instead, so only the custom title shows.
     */
    @Override
    protected void initActionBar() {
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
                // Returns false for every item, so the click is reported as not consumed even
                // after the contact service has been started.
                return false;
            }
        });
        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("分期账单");
    }

    @Override
    protected void onInitStatusView(StatusLayout statusLayout) {
        super.onInitStatusView(statusLayout);
        statusLayout.setEmptyMessage("您还没有相关订单");
    }

    /**
     * Puts a SubtitleView above the rows as a header, adds a LinearItemDecoration built with 15,
     * true and 2, then disables both pull-to-refresh and pull-to-load on the XRecyclerView.
     */
    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        SubtitleView subtitleView = new SubtitleView(this);
        subtitleView.setTitle("全部账单", "请及时还款，避免出现逾期情况");
        xRecyclerView.addHeaderView(subtitleView);
        xRecyclerView.addItemDecoration(new LinearItemDecoration(this, 15, true, 2));
        xRecyclerView.setPullRefreshEnable(false);
        xRecyclerView.setPullLoadEnable(false);
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        return new BillAdapter(this);
    }

    /**
     * Every requested page is passed straight to httpRequestList with the same page number.
     */
    @Override
    protected void onPullLoad(int page) {
        httpRequestList(page);
    }

    @Override
    public void onItemClick(View v, int position) {
        Bill bill = (Bill) getRecyclerAdapter().getItem(position);
        // Only position 0 opens the repay screen, and every other position opens the record
        // screen. Both intents carry the clicked bill as the "bill" extra that the targets read in
        // initData.
        if (position == 0) {
            startActivity(new Intent(getActivity(), BillRepayActivity.class).putExtra("bill", bill));
        } else {
            startActivity(new Intent(getActivity(), BillRecordActivity.class).putExtra("bill", bill));
        }
    }

    @Override
    public void onItemChildClick(View v, int position) {

    }

    @Override
    protected void initLoad() {
        super.initLoad();
    }

    /**
     * Does not read page: every call builds the same 15 default-constructed Bill objects and
     * passes them to setPullLoadSuccess together with 1000, so each load yields identical rows.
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
