/*
 * Shows the user's coupon use history as a paged list. The base list activity calls onPullLoad
 * with a page index; httpRequest fetches that page of records and hands back either the items and
 * total through setPullLoadSuccess or the server message through setPullLoadFailure. Rows do not
 * respond to taps.
 */
package com.pelnenor.yixueshi.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpDiscount;
import com.pelnenor.yixueshi.model.Discount;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.CouponUseRecordAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;

import java.util.List;

/**
 * 使用记录
 */
public class CouponUseRecordActivity extends BaseListActivity<Discount> {

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("使用记录");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new CouponUseRecordAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 15, true));
    }

    @Override
    protected void onPullLoad(int pageIndex) {
        httpRequest(pageIndex);
    }

    private void httpRequest(int pageIndex) {
        // Takes only the page index; unlike the coupon list pages, this request has no type
        // filter.
        IHttpDiscount.GetDiscountRecordList task = new IHttpDiscount.GetDiscountRecordList(pageIndex);
        task.setCallback(new HttpResponseHandler<Group<Discount>>() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                setPullLoadFailure(strMsg);
            }

            @Override
            public void onSuccess(Group<Discount> response) {
                // Reports the page's records plus the server's total size to the base class.
                setPullLoadSuccess(response.getList(), response.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    public void onItemChildClick(View view, int position) {

    }
}
