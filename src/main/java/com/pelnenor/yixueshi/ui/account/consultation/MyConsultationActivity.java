/*
 * Lists the current user's expert consultation orders in a paged, pull-to-refresh list built on
 * BaseListActivity. When the base class asks for a page through onPullLoad, httpRequest posts a
 * ConsultationListByUserTask for that page. The result comes back through setPullLoadSuccess with
 * the page's items and the total size, or through setPullLoadFailure with the error message. A
 * "com.pelnenor.stage_consultation" broadcast calls pullRefresh, so the list reloads when that
 * action is sent. Tapping a row opens the order detail by order number, and tapping the row's head
 * image opens the expert's profile.
 */
package com.pelnenor.yixueshi.ui.account.consultation;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.MyConsultationAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单-专家问诊
 */
public class MyConsultationActivity extends BaseListActivity<Consultation> {

    @Override
    protected void initData() {

    }

    /**
     * The action string added here must match the case label in broadcastReceiver, or the refresh
     * branch below is never reached.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> filter = new ArrayList<>();
        filter.add("com.pelnenor.stage_consultation");
        return filter;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        final String action = intent.getAction();
        // Only the consultation stage action is handled; any other action that arrives falls
        // through with no effect.
        switch (action) {
            case "com.pelnenor.stage_consultation":
                pullRefresh();
                break;
        }
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("专家咨询");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new MyConsultationAdapter(getActivity());
    }

    /**
     * The base setup runs first, then this turns on pull refresh and lays rows out in a vertical
     * list with a vertical item decoration.
     */
    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 15, true, 1));
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequest(page);
    }

    /**
     * Only the head image child is handled; clicks on other child ids do nothing. The row's item
     * is looked up by adapter position before the switch.
     */
    @Override
    public void onItemChildClick(View childView, int position) {
        Consultation consultation = (Consultation) getRecyclerAdapter().getItem(position);
        switch (childView.getId()) {
            case R.id.iv_headImg:
                AppController.startVisitorDetailActivity(getActivity(), consultation.getExpertUserNo());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Consultation consultation = (Consultation) getRecyclerAdapter().getItem(position);
        AppController.startMyConsultationDetailActivity(getActivity(), consultation.getOrderNumber());
    }

    /**
     * The page number is passed straight into the task. The total size from the response goes to
     * the base class together with the page's items, and errors are passed on as message text
     * only.
     */
    private void httpRequest(int page) {
        final IHttpConsultation.ConsultationListByUserTask task = new IHttpConsultation.ConsultationListByUserTask(page);
        task.setCallback(new HttpResponseHandler<Group<Consultation>>() {
            @Override
            public void onFailure(int httpCode, String errorMsg) {
                setPullLoadFailure(errorMsg);
            }

            @Override
            public void onSuccess(Group<Consultation> group) {
                setPullLoadSuccess(group.getList(), group.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }
}
