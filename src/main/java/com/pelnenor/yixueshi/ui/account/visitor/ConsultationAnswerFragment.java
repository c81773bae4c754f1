/*
 * Lists the answers a given user has written, paging them with a POST request keyed by the user id
 * from the arguments. Results and errors go straight to the base list fragment's load callbacks,
 * and a click opens the answer's detail screen using its problem id and answer id. One broadcast
 * action keeps the list in step with changes made elsewhere: depending on its type extra it
 * reloads the list, ignores the event, or patches one answer's support or comment data in place.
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
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.ConsultationAnswerAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class ConsultationAnswerFragment extends BaseListFragment<Answer> {

    /**
     * Held so broadcasts can patch single answers; null until onCreateAdapter runs, which is why
     * each use is guarded.
     */
    private ConsultationAnswerAdapter mConsultationQAAdapter;

    private String mId;

    public static ConsultationAnswerFragment newInstance(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("id", uid);
        ConsultationAnswerFragment fragment = new ConsultationAnswerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> actions = new ArrayList<>();
        actions.add("com.pelnenor.stage_consultation_A");
        return actions;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_consultation_A": {
                Answer answer = intent.getParcelableExtra("clazz");
                // An absent "type" extra reads as 0; unless a HandleAction constant equals 0, that
                // value lands in the default branch and reloads the whole list.
                int type = intent.getIntExtra("type", 0);
                switch (type) {
                    case PelnenorConstants.HandleAction.DELETE:
                        // A deletion is handled by a full reload rather than by removing one row.
                        pullRefresh();
                        break;
                    case PelnenorConstants.HandleAction.FORWARD:
                        break;
                    case PelnenorConstants.HandleAction.SUPPORT:
                        if (mConsultationQAAdapter != null) {
                            // The adapter updates its copy of the answer, then
                            // notifyDataSetChanged redraws every row, since no position is known
                            // here.
                            mConsultationQAAdapter.refreshAnswerSupport(answer);
                            mConsultationQAAdapter.notifyDataSetChanged();
                        }
                        break;
                    case PelnenorConstants.HandleAction.COMMENT:
                        if (mConsultationQAAdapter != null) {
                            mConsultationQAAdapter.refreshAnswerComment(answer);
                            mConsultationQAAdapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        pullRefresh();
                        break;
                }
                break;
            }
        }
    }

    @Override
    protected void initData() {
        mId = getArguments().getString("id");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        mConsultationQAAdapter = new ConsultationAnswerAdapter(getActivity());
        return mConsultationQAAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // Pull-to-refresh is switched off here, unlike ExpertConsultationListFragment, which
        // enables it.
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
        Answer answer = (Answer) getRecyclerAdapter().getItem(position);
        // The detail screen is opened by the pair of problem id and answer id, not by the answer
        // object.
        AppController.startConsultationQADetailActivity(getActivity(), answer.getProblemId(), answer.getAnswerId());
    }

    /***************************************************************************************
     *************************************网络请求*******************************************
     ***************************************************************************************/

    private void httpRequest(int pageNum) {
        // The request pairs mId with the page number and is sent as POST; the callback forwards
        // either the error content or the page's list together with its total size.
        IHttpConsultation.AnswerListByUserNoTask task = new IHttpConsultation.AnswerListByUserNoTask(mId, pageNum);
        task.setCallback(new HttpResponseHandler<Group<Answer>>() {
            @Override
            public void onFailure(int statusCode, String content) {
                setPullLoadFailure(content);
            }

            @Override
            public void onSuccess(Group<Answer> object) {
                setPullLoadSuccess(object.getList(), object.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }
}
