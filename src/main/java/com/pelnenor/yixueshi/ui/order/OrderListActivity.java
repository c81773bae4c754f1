/*
 * Lists the user's orders on top of BaseListActivity. onPullLoad passes a page number to
 * httpRequestList, which posts IHttpOrder.GetOrderList for that page. The callback returns either
 * the page's orders with the server's total count through setPullLoadSuccess, or the error message
 * through setPullLoadFailure. A broadcast with action com.pelnenor.stage_order triggers
 * pullRefresh so the list reloads. Tapping a row opens the order detail screen by order number.
 */
package com.pelnenor.yixueshi.ui.order;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrder;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Order;
import com.pelnenor.yixueshi.ui.adapter.OrderAdapter;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表
 */
public class OrderListActivity extends BaseListActivity<Order> {

    @Override
    protected void initActionBar() {
        setToolbarTitle("订单");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onInitStatusView(StatusLayout statusLayout) {
        super.onInitStatusView(statusLayout);
        // This is the text the status layout shows when the list has no orders.
        statusLayout.setEmptyMessage("您还没有相关订单");
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);

        //add header
        SubtitleView subtitleView = new SubtitleView(this);
        subtitleView.setTitle("全部订单", "您的教育订单");
        // A SubtitleView header titled 全部订单 is added above the order rows.
        recyclerView.addHeaderView(subtitleView);

        // Both pull gestures are turned off, so the user cannot start a refresh or next-page load
        // by swiping. Reloads come from calls such as pullRefresh in broadcastReceiver.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPullLoadEnable(false);
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> filters = new ArrayList<>();
        // This action string must match the case in broadcastReceiver exactly, or the broadcast is
        // received but ignored.
        filters.add("com.pelnenor.stage_order");
        return filters;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        // A switch on a String throws NullPointerException for a null action. Broadcasts arrive
        // here through the filter above, which matches on action.
        switch (action) {
            case "com.pelnenor.stage_order":
                // Any com.pelnenor.stage_order broadcast reloads the list through the base class's
                // refresh.
                pullRefresh();
                break;
            default:
        }
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        return new OrderAdapter(this);
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequestList(page);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter is typed as a raw BaseRecyclerAdapter, so the item is cast back to Order
        // before its order number is read.
        Order order = (Order) getRecyclerAdapter().getItem(position);
        AppController.startOrderDetailActivity(getActivity(), order.getOrderNumber());
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }


    /**
     * Sends one page request per call and reports its outcome back to the base list through
     * setPullLoadSuccess or setPullLoadFailure.
     */
    private void httpRequestList(final int page) {
        IHttpOrder.GetOrderList httpGet = new IHttpOrder.GetOrderList(page);
        httpGet.setCallback(new HttpResponseHandler<Group<Order>>() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                setPullLoadFailure(strMsg);
            }

            @Override
            public void onSuccess(Group<Order> response) {
                // The page's rows and the server's overall total are passed together, so the base
                // list gets both from one response.
                setPullLoadSuccess(response.getList(), response.getTotalSize());
            }
        });
        // The request is sent as a POST, with this activity passed as its context.
        httpGet.sendPost(this);
    }
}
