/*
 * Lists question-and-answer search results for the search screen and opens an answer's detail page
 * when a row is tapped. SearchActivity passes each keyword to onSearch, which stores it and, once
 * initData has marked the fragment ready, calls pullRefresh. onPullLoad hands its number from the
 * base list fragment, together with the stored keyword, to httpRequest. httpRequest sends the
 * answer search task and returns either the Group's list and total size or the failure body to the
 * base class.
 */
package com.pelnenor.yixueshi.ui.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.ConsultationQAAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.List;

/**
 * 问答搜索
 */
public class SearchConsultationQAFragment extends BaseListFragment<Answer> implements SearchActivity.SearchListener {
    /**
     * Last keyword accepted by onSearch, null until the first search; while it is empty,
     * httpRequest sends nothing.
     */
    private String mKeyword;
    /**
     * Set in initData; until then onSearch only records the keyword and starts no refresh.
     */
    private boolean mInit;

    @Override
    protected void initData() {
        mInit = true;
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new ConsultationQAAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        // Pull-down refresh is off, so the list reloads through a new search or the retry button.
        xRecyclerView.setPullRefreshEnable(false);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        xRecyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 20, false, 1));
    }

    @Override
    protected void onInitStatusView(StatusLayout statusLayout) {
        statusLayout.setEmptyView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_search_none, "没有搜索到相关内容", "", null));
        statusLayout.setEmptyMessageViewId(R.id.status_title);
        statusLayout.setEmptyMessage("没有搜索到相关内容");

        // The retry button calls pullRefresh, the same call onSearch makes for a new keyword.
        statusLayout.setErrorView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_network_none, "", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefresh();
            }
        }));
        statusLayout.setErrorMessageViewId(R.id.status_title);
    }

    @Override
    protected void onPullLoad(int result) {
        httpRequest(result);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Answer answer = (Answer) getRecyclerAdapter().getItem(position);
        // The detail page needs both ids, the question's and this answer's.
        AppController.startConsultationQADetailActivity(getActivity(), answer.getProblemId(), answer.getAnswerId());
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    private void httpRequest(int result) {
        // A null or "" keyword creates no task, so neither callback below runs.
        if (TextUtils.isEmpty(mKeyword)) {
            return;
        }
        IHttpConsultation.AnswerListByNameLikeTask answerListByNameLikeTask = new IHttpConsultation.AnswerListByNameLikeTask(mKeyword, result);
        answerListByNameLikeTask.setCallback(new HttpResponseHandler<Group<Answer>>() {
            @Override
            public void onFailure(int statusCode, String responseBody) {
                setPullLoadFailure(responseBody);
            }

            @Override
            public void onSuccess(Group<Answer> object) {
                setPullLoadSuccess(object.getList(), object.getTotalSize());
            }
        });
        answerListByNameLikeTask.sendGet(TAG);
    }

    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    public void onSearch(String keyword) {
        // TextUtils.equals treats two nulls as equal, so "cold" followed by "cold" returns here
        // with no second request, while "cold" then "cough" goes on.
        if (TextUtils.equals(mKeyword, keyword)) {
            return;
        }

        mKeyword = keyword;
        // Before initData the keyword is only saved, and a later pull load reads it in
        // httpRequest.
        if (mInit) {
            pullRefresh();
        }
    }
}
