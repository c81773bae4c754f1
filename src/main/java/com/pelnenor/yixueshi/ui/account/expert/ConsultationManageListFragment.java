/*
 * Shows a paged, pull-to-refresh list of an expert's consultations filtered by one status string.
 * newInstance stores the status in the fragment arguments, and initData copies it into mStatus.
 * Each pull-load then sends a POST with that status and the offset, and hands the result or the
 * error message back to the base list fragment. A consultation status-change broadcast reloads the
 * list. Tapping a row opens the handling screen for that consultation's order number.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.ExpertConsultationManageAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class ConsultationManageListFragment extends BaseListFragment<Consultation> {

    //筛选条件
    public String mStatus;

    /**
     * The status is kept in the "type" argument rather than only in a field, because
     * FragmentStatePagerAdapter can restore this fragment from saved state with its arguments but
     * not with its field values.
     */
    public static ConsultationManageListFragment newInstance(String status){
        Bundle args = new Bundle();
        args.putString("type", status);
        ConsultationManageListFragment fragment = new ConsultationManageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        // Only this one action is subscribed, so the switch in broadcastReceiver only ever sees
        // it.
        List<String> list = new ArrayList<>();
        list.add("com.pelnenor.stage_consultation");
        return list;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_consultation": //咨询状态改变
                // Any status change reloads this list, whichever status this fragment filters on,
                // so all open pages stay current.
                pullRefresh();
                break;
        }
    }

    @Override
    protected void initData() {
        // mStatus feeds every request built in httpRequest. It is null if the fragment was created
        // without a "type" argument.
        mStatus = getArguments().getString("type");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new ExpertConsultationManageAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        xRecyclerView.setPullRefreshEnable(true);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        xRecyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 20, false, 1));
    }

    @Override
    protected void onPullLoad(int offset) {
        // The offset from the base class is passed through unchanged as the request's paging
        // position.
        httpRequest(offset);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The cast assumes the adapter from onCreateAdapter holds Consultation items, and the
        // position indexes those items.
        Consultation item = (Consultation) getRecyclerAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), ConsultationHandleActivity.class);
        // The handling screen receives the consultation's order number under the "id" extra.
        intent.putExtra("id", item.getOrderNumber());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(View view, int position) {
    }

    private void httpRequest(int offset) {
        // A success passes the page's items and the server's total size to setPullLoadSuccess. A
        // failure passes only the message to setPullLoadFailure.
        IHttpConsultation.ConsultationListExpertMCTask task = new IHttpConsultation.ConsultationListExpertMCTask(mStatus, offset);
        task.setCallback(new HttpResponseHandler<Group<Consultation>>() {
            @Override
            public void onFailure(int errorNo, String message) {
                setPullLoadFailure(message);
            }

            @Override
            public void onSuccess(Group<Consultation> responseBean) {
                setPullLoadSuccess(responseBean.getList(), responseBean.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }
}
