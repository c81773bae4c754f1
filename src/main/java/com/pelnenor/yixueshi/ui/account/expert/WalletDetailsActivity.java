/*
 * Lists the wallet's income records in a paged list built on BaseListActivity. Pull-to-refresh and
 * pull-to-load are both switched off, and the first load starts from initLoad through pullRefresh.
 * Each page request goes from onPullLoad to WalletDetailedTask. Success passes the page's items
 * and the total size to the base list, and failure passes the error message. The screen registers
 * no broadcasts and ignores item clicks.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.WalletRecord;
import com.pelnenor.yixueshi.ui.adapter.WalletDetailsAdapter;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;

import java.util.List;

/**
 * 收入明细
 *
 */
public class WalletDetailsActivity extends BaseListActivity<WalletRecord> {

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("明细");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // With both pull gestures off, the user cannot start a refresh or load the next page by
        // pulling.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPullLoadEnable(false);
    }

    @Override
    protected void onInitStatusView(StatusLayout statusLayout) {
        super.onInitStatusView(statusLayout);
        // Text shown by the status layout when the list has no records.
        statusLayout.setEmptyMessage("您还没有收入明细");
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        return new WalletDetailsAdapter(this);
    }

    @Override
    protected void onPullLoad(int pageIndex) {
        // The page index from the base list goes unchanged into the request.
        httpRequestList(pageIndex);
    }

    @Override
    protected void initLoad() {
        pullRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected List<String> broadcastFilter() {
        // Returns no action filters, so broadcastReceiver below has nothing to handle.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    private void httpRequestList(int pageIndex) {
        IHttpAccount.WalletDetailedTask task = new IHttpAccount.WalletDetailedTask(pageIndex);
        task.setCallback(new HttpResponseHandler<Group<WalletRecord>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The error message goes to the base list, which handles the failed page.
                setPullLoadFailure(errorMsg);
            }

            @Override
            public void onSuccess(Group<WalletRecord> result) {
                // The total size goes with the items so the base list can track how many records
                // exist.
                setPullLoadSuccess(result.getList(), result.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }
}
