/*
 * Shows one tab's paged list of answers to a question, using a type code and a problem id that the
 * activity's pager puts in its arguments. initData reads both back, and each page is loaded
 * through onPullLoad, which sends a GET for that type and page and passes the list and total size
 * to the base list fragment. Answer and question broadcasts either patch rows in place through the
 * adapter or call pullRefresh. Tapping a row opens that answer's detail.
 */
package com.pelnenor.yixueshi.ui.consultation;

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
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.ui.adapter.ConsultationQAAnswerAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 众问回答列表
 */
public class ConsultationQAAllAFragment extends BaseListFragment<Answer> {

    /**
     * 1, 2 or 4 depending on the tab, and sent unchanged as the answer-list type.
     */
    private int mType;
    private String mProblemId;
    private ConsultationQAAnswerAdapter mConsultationQAAdapter;

    /**
     * Both values go into the arguments rather than fields, so they survive when the state pager
     * adapter re-creates the fragment.
     */
    public static ConsultationQAAllAFragment newInstance(int type, String problemId) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("id", problemId);

        ConsultationQAAllAFragment fragment = new ConsultationQAAllAFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> filterArray = new ArrayList<>();
        filterArray.add("com.pelnenor.stage_consultation_A");
        filterArray.add("com.pelnenor.stage_consultation_Q");
        filterArray.add("com.pelnenor.stage_comment");
        return filterArray;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.pelnenor.stage_consultation_A": {
                Answer answer = intent.getParcelableExtra("clazz");
                int type = intent.getIntExtra("type", 0);
                // Support and comment events update the matching row in place and then redraw the
                // whole list; delete and any other type reload the list. No problem-id check is
                // made, so answer events for any question reach this list.
                switch (type) {
                    case PelnenorConstants.HandleAction.DELETE:
                        pullRefresh();
                        break;
                    case PelnenorConstants.HandleAction.SUPPORT:
                        if (mConsultationQAAdapter != null) {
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
            }
            break;
            case "com.pelnenor.stage_consultation_Q": {
                Question question = intent.getParcelableExtra("clazz");
                int type = intent.getIntExtra("type", 0);
                // Follow and forward leave the list untouched; add, delete and any other type
                // reload it.
                switch (type) {
                    case PelnenorConstants.HandleAction.ADD:
                        pullRefresh();
                        break;
                    case PelnenorConstants.HandleAction.DELETE:
                        pullRefresh();
                        break;
                    case PelnenorConstants.HandleAction.FOLLOW:
                    case PelnenorConstants.HandleAction.FORWARD:
                        break;
                    default:
                        pullRefresh();
                        break;
                }
            }
            break;
            case "com.pelnenor.stage_comment": {
            }
            break;
        }
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        // Kept in a field so the broadcast handlers can patch rows without going through the base
        // class.
        mConsultationQAAdapter = new ConsultationQAAnswerAdapter(getActivity());
        return mConsultationQAAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // Pull gestures are turned off in the view; pages are still requested through onPullLoad.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPullLoadEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 20, false, 1));
    }

    @Override
    protected void initData() {
        // Reads back what newInstance stored; the fragment needs arguments, so it must be created
        // through newInstance.
        mType = getArguments().getInt("type");
        mProblemId = getArguments().getString("id");
    }

    @Override
    protected void onPullLoad(int curPage) {
        httpRequest(curPage);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter's item at the tapped position is cast to Answer and used to open that
        // answer's detail.
        Answer answer = (Answer) getRecyclerAdapter().getItem(position);
        AppController.startConsultationQADetailActivity(getActivity(), answer.getProblemId(), answer.getAnswerId());
    }

    @Override
    public void onItemChildClick(View view, int position) {
    }

    /**
     * 众问回答列表
     *
     * @param curPage
     */
    private void httpRequest(final int curPage) {
        // Requests one page of answers for this question and type, with null as the second
        // parameter.
        IHttpConsultation.AnswerListTask task = new IHttpConsultation.AnswerListTask(
                mProblemId,
                null,
                mType,
                curPage);
        task.setCallback(new HttpResponseHandler<Group<Answer>>() {

            @Override
            public void onFailure(int code, String responseMsg) {
                setPullLoadFailure(responseMsg);
            }

            @Override
            public void onSuccess(Group<Answer> data) {
                // Passes the page's answers and the server's total count to the base class; a
                // failure passes only the server message.
                setPullLoadSuccess(data.getList(), data.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }
}
