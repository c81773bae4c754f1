/*
 * Shows a paged list of the user's consultation orders, fetched by page index with a POST
 * ConsultationListByUserTask. Results go back through setPullLoadSuccess or setPullLoadFailure. A
 * row click opens the order detail by order number, and child-view clicks and broadcasts do
 * nothing.
 */
package com.pelnenor.yixueshi.ui.account.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.MyConsultationAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.List;

public class PublishConsultationFragment extends BaseListFragment<Consultation> {
    private String mId;

    /**
     * Stores the id under the "id" argument key. This class builds its request from the page index
     * alone.
     */
    public static PublishConsultationFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        PublishConsultationFragment fragment = new PublishConsultationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        // Lists no broadcast actions, so broadcastReceiver has nothing to handle.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new MyConsultationAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // The pull-down gesture is off, so the list loads only through the base class's paging.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 15, true, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void onPullLoad(int index) {
        httpRequest(index);
    }

    @Override
    public void onItemClick(View view, int position) {
        Consultation order = (Consultation) getRecyclerAdapter().getItem(position);
        // The order number returned by the list identifies which detail screen to open.
        AppController.startMyConsultationDetailActivity(getActivity(), order.getOrderNumber());
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    private void httpRequest(final int index) {
        // The task carries only the page index. The user is not passed in here.
        IHttpConsultation.ConsultationListByUserTask task = new IHttpConsultation.ConsultationListByUserTask(index);
        task.setCallback(new HttpResponseHandler<Group<Consultation>>() {

            @Override
            public void onFailure(int errorCode, String reason) {
                setPullLoadFailure(reason);
            }

            @Override
            public void onSuccess(Group<Consultation> entry) {
                // Hands the page's items and the server's total size to the base class.
                setPullLoadSuccess(entry.getList(), entry.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }
}
