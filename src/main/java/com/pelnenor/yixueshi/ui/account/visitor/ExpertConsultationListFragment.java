/*
 * Lists consultations for one expert filtered by a status string, paging them with a POST request
 * that carries the expert id, the status and the page number. Both values come from the arguments
 * set by newInstance, and each page's result or error is forwarded to the base list fragment. It
 * handles no broadcasts and, unlike the other per-user lists here, allows pull-to-refresh.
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
import com.pelnenor.yixueshi.ui.adapter.ExpertConsultationAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.List;

public class ExpertConsultationListFragment extends BaseListFragment<Consultation> {

    private String mId;
    private String mStatus;

    public static ExpertConsultationListFragment newInstance(String id, String status) {
        Bundle args = new Bundle();
        args.putString("id", id);
        // The status goes under the "type" key, and initData reads the same key back.
        args.putString("type", status);
        ExpertConsultationListFragment fragment = new ExpertConsultationListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        // No broadcast actions; the receiver below is empty.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    protected void initData() {
        mId = getArguments().getString("id");
        // Both fields must be set before httpRequest runs, since it sends them unchanged.
        mStatus = getArguments().getString("type");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new ExpertConsultationAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // Pull-to-refresh is enabled here, while the sibling lists turn it off.
        recyclerView.setPullRefreshEnable(true);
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
        // Opens the same consultation detail screen as ConsultationFragment, keyed by order
        // number.
        AppController.startConsultationDetailActivity(getActivity(), consultation.getOrderNumber());
    }

    /***************************************************************************************
     *************************************网络请求*******************************************
     ***************************************************************************************/

    private void httpRequest(int pageNum) {
        // mStatus is sent as given, including the empty string from the first tab; on success the
        // list and total size go to setPullLoadSuccess, on failure the content string goes to
        // setPullLoadFailure.
        IHttpConsultation.ConsultationListByExpertTask task = new IHttpConsultation.ConsultationListByExpertTask(mId, mStatus, pageNum);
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
