/*
 * Shows a paged list of consultations for the user whose id is passed to newInstance, fetching
 * each page with a POST request and handing the outcome to the base list fragment. It subscribes
 * to no broadcasts, so the list changes only through its own page loads, and a click opens the
 * consultation by its order number.
 */
package com.pelnenor.yixueshi.ui.account.visitor;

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
import com.pelnenor.yixueshi.ui.adapter.ConsultationAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.List;

public class ConsultationFragment extends BaseListFragment<Consultation> {

    private String mId;

    public static ConsultationFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("id", uid);
        ConsultationFragment fragment = new ConsultationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        // No broadcast actions are returned, and broadcastReceiver below is left empty to match.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    protected void initData() {
        // Reads back the id that newInstance stored under "id"; httpRequest sends it with every
        // page.
        mId = getArguments().getString("id");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new ConsultationAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // Pull-to-refresh is off and rows stack vertically with a LinearItemDecoration, the same
        // setup as the other per-user lists in this package.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 20, false, 1));
    }

    @Override
    protected void onPullLoad(int pageNum) {
        httpRequest(pageNum);
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Consultation consultation = (Consultation) getRecyclerAdapter().getItem(position);
        // Consultations are identified by order number, not by a separate id, when opening the
        // detail screen.
        AppController.startConsultationDetailActivity(getActivity(), consultation.getOrderNumber());
    }

    /***************************************************************************************
     *************************************网络请求*******************************************
     ***************************************************************************************/

    private void httpRequest(int pageNum) {
        // Each call fetches one page for mId; failure hands the content string to
        // setPullLoadFailure, and success hands the list plus total size to setPullLoadSuccess.
        IHttpConsultation.ConsultationListByUserNoTask task = new IHttpConsultation.ConsultationListByUserNoTask(mId, pageNum);
        task.setCallback(new HttpResponseHandler<Group<Consultation>>() {
            @Override
            public void onFailure(int statusCode, String content) {
                setPullLoadFailure(content);
            }

            @Override
            public void onSuccess(Group<Consultation> object) {
                setPullLoadSuccess(object.getList(), object.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }
}
