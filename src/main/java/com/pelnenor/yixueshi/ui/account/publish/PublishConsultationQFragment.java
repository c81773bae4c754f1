/*
 * Shows a paged list of questions posted by the user whose number arrives in the "id" argument.
 * Pages are loaded with a POST QuestionListByUserNoTask and reloaded on every resume. There are no
 * broadcast subscriptions. A row click opens the screen of all answers to that question. A click
 * on btn_myself opens owner actions through ConsultationQAController, and either delete callback
 * reloads the list.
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
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.ConsultationQAController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.ui.adapter.MyPublishedConsultationQAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.List;

public class PublishConsultationQFragment extends BaseListFragment<Question> {
    /**
     * User number read from the "id" argument in initData and sent with every page request.
     */
    private String mId;

    public static PublishConsultationQFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        PublishConsultationQFragment fragment = new PublishConsultationQFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        // No broadcasts are listed, so changes made on other screens appear only after the reload
        // in onResume.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    protected void initData() {
        // Requires arguments set by newInstance, because getArguments() returns null otherwise and
        // this line throws.
        mId = getArguments().getString("id");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new MyPublishedConsultationQAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 20, false, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void onPullLoad(int index) {
        httpRequest(index);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the list each time the fragment returns to the foreground, after
        // super.onResume.
        pullRefresh();
    }

    @Override
    public void onItemChildClick(View view, int position) {
        final Question question = (Question) getRecyclerAdapter().getItem(position);
        switch (view.getId()) {
            // Only btn_myself is handled. Other child views of the row are ignored.
            case R.id.btn_myself: {
                ConsultationQAController controller = ConsultationQAController.newInstance();
                controller.init(getActivity());
                // Both delete callbacks reload the list, because deleting the question or one of
                // its answers can change what this list shows. The support, oppose and follow
                // callbacks do nothing.
                controller.setOnActionHandleListener(new ConsultationQAController.OnActionHandleListener() {
                    @Override
                    public void onAnswerDelete() {
                        pullRefresh();
                    }

                    @Override
                    public void onQuestionDelete() {
                        pullRefresh();
                    }

                    @Override
                    public void onAnswerSupport() {
                    }

                    @Override
                    public void onAnswerOppose() {
                    }

                    @Override
                    public void onQuestionFollow() {
                    }
                });
                // The owner actions are keyed by the question's problem id.
                controller.handleMyQuestion(question.getProblemId());
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Question question = (Question) getRecyclerAdapter().getItem(position);
        // The problem id selects the question whose answers the opened screen lists.
        AppController.startConsultationQAAllAActivity(getActivity(), question.getProblemId());
    }

    private void httpRequest(final int index) {
        // The request combines mId with the page index and is sent as a POST tagged with TAG.
        IHttpConsultation.QuestionListByUserNoTask task = new IHttpConsultation.QuestionListByUserNoTask(mId, index);
        task.setCallback(new HttpResponseHandler<Group<Question>>() {

            @Override
            public void onFailure(int errorCode, String reason) {
                setPullLoadFailure(reason);
            }

            @Override
            public void onSuccess(Group<Question> entry) {
                // Passes the page's questions and the server's total size back to the base class.
                setPullLoadSuccess(entry.getList(), entry.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }
}
