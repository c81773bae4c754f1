/*
 * Shows one page of the user's coupons filtered by a type string, loaded page by page through the
 * base list fragment's pull-to-load flow. newInstance stores the type in the arguments, initData
 * reads it back, and onPullLoad sends it with the page index in the discount list request. Results
 * and errors go back to the base class through setPullLoadSuccess and setPullLoadFailure, next to
 * the empty and error views set up in onInitStatusView.
 */
package com.pelnenor.yixueshi.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpDiscount;
import com.pelnenor.yixueshi.model.Discount;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.CouponAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.List;

/**
 * 优惠列表Fragment
 */
public class CouponListFragment extends BaseListFragment<Discount> {

    private String mType;

    /**
     * The type travels in the arguments rather than a field because a Fragment's arguments are
     * restored when the system recreates it, so the type survives.
     */
    public static CouponListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        CouponListFragment fragment = new CouponListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        // Assumes the fragment was made through newInstance; without arguments, getArguments() is
        // null.
        mType = getArguments().getString("type");
    }

    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    protected void onInitStatusView(StatusLayout statusLayout) {
        // The empty view shows its message in its status_title view, named on the next line.
        statusLayout.setEmptyView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_coupon_none, "", "", null));
        statusLayout.setEmptyMessageViewId(R.id.status_title);
        statusLayout.setEmptyMessage("没有数据");
        // The error view's retry button reloads through pullRefresh.
        statusLayout.setErrorView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_network_none, "", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefresh();
            }
        }));
        statusLayout.setErrorMessageViewId(R.id.status_title);
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new CouponAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 20, false));
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    protected void onPullLoad(int pageIndex) {
        httpRequest(pageIndex);
    }

    private void httpRequest(int pageIndex) {
        // The request carries the type from the arguments together with the page index the base
        // class asked for.
        IHttpDiscount.GetDiscountList task = new IHttpDiscount.GetDiscountList(mType, pageIndex);
        task.setCallback(new HttpResponseHandler<Group<Discount>>() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                setPullLoadFailure(strMsg);
            }

            @Override
            public void onSuccess(Group<Discount> response) {
                // Hands the page's items and the server-reported total size to the base class.
                setPullLoadSuccess(response.getList(), response.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }
}
