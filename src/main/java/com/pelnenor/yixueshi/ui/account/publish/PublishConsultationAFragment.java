/*
 * Shows a paged list of answers posted by the user whose number arrives in the "id" argument.
 * Pages are loaded with a POST AnswerListByUserNoTask. The list reloads every time the fragment
 * resumes. A "com.pelnenor.stage_consultation_A" broadcast carries a "type" that picks either a
 * full reload (delete or any unlisted type) or an in-place refresh of one answer's support or
 * comment data. A row click opens the question-and-answer detail. A click on btn_myself opens
 * owner actions through ConsultationQAController, and deleting the answer there reloads the list.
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
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.ConsultationQAController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.MyPublishedConsultationAAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class PublishConsultationAFragment extends BaseListFragment<Answer> {
    /**
     * Kept so broadcasts can update rows in place. It is null until onCreateAdapter runs.
     */
    private MyPublishedConsultationAAdapter mConsultationQAAdapter;
    /**
     * User number read from the "id" argument in initData and used for every page request.
     */
    private String mId;

    public static PublishConsultationAFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        PublishConsultationAFragment fragment = new PublishConsultationAFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> list = new ArrayList<>();
        list.add("com.pelnenor.stage_consultation_A");
        return list;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_consultation_A": {
                // The answer is read only for the SUPPORT and COMMENT cases.
                Answer answer = intent.getParcelableExtra("clazz");
                // A missing "type" reads as 0. That falls to the default reload unless one of the
                // HandleAction constants equals 0.
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case PelnenorConstants.HandleAction.DELETE: {
                        pullRefresh();
                        break;
                    }
                    case PelnenorConstants.HandleAction.SUPPORT: {
                        if (mConsultationQAAdapter != null) {
                            mConsultationQAAdapter.refreshAnswerSupport(answer);
                            // The data set is redrawn after the adapter updates the answer, so the
                            // changed row shows the new values.
                            mConsultationQAAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    case PelnenorConstants.HandleAction.COMMENT: {
                        if (mConsultationQAAdapter != null) {
                            mConsultationQAAdapter.refreshAnswerComment(answer);
                            mConsultationQAAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                    default: {
                        pullRefresh();
                        break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // getArguments() is null unless the fragment was created with setArguments, as newInstance
        // does. In that case this line throws.
        mId = getArguments().getString("id");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        mConsultationQAAdapter = new MyPublishedConsultationAAdapter(getActivity());
        return mConsultationQAAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // Pull-down is disabled, so reloads come only from onResume, broadcasts and the delete
        // callback.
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
        // Runs after super.onResume, so the list is refetched on every return to the foreground,
        // including the first display.
        pullRefresh();
    }

    @Override
    public void onItemChildClick(View view, int position) {
        final Answer answer = (Answer) getRecyclerAdapter().getItem(position);
        switch (view.getId()) {
            // Only btn_myself is handled. Clicks on other child views do nothing.
            case R.id.btn_myself: {
                ConsultationQAController controller = ConsultationQAController.newInstance();
                controller.init(getActivity());
                // Of the listener callbacks, only onAnswerDelete does anything here: it reloads
                // the list so the deleted answer disappears.
                controller.setOnActionHandleListener(new ConsultationQAController.OnActionHandleListener() {
                    @Override
                    public void onAnswerDelete() {
                        pullRefresh();
                    }

                    @Override
                    public void onQuestionDelete() {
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
                controller.handleMyAnswer(answer.getAnswerId());
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Answer answer = (Answer) getRecyclerAdapter().getItem(position);
        // The detail screen needs both the question's problem id and this answer's id.
        AppController.startConsultationQADetailActivity(getActivity(), answer.getProblemId(), answer.getAnswerId());
    }

    private void httpRequest(final int index) {
        // The request combines the user number from mId with the page index and is sent as a POST
        // tagged with TAG.
        IHttpConsultation.AnswerListByUserNoTask task = new IHttpConsultation.AnswerListByUserNoTask(mId, index);
        task.setCallback(new HttpResponseHandler<Group<Answer>>() {

            @Override
            public void onFailure(int errorCode, String reason) {
                setPullLoadFailure(reason);
            }

            @Override
            public void onSuccess(Group<Answer> entry) {
                setPullLoadSuccess(entry.getList(), entry.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }
}
