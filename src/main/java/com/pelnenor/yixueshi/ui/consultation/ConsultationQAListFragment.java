/*
 * Loads answers one page at a time for the type value given at creation, filtered by an optional
 * category id that the hosting activity sets. The base list fragment calls onPullLoad with a page
 * index, which sends a GET through AnswerListTask and hands the returned list and total size back
 * to the base class. A broadcast about answers either reloads the list or patches likes and
 * comments into the adapter in place.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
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
import com.pelnenor.yixueshi.ui.adapter.ConsultationQAAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class ConsultationQAListFragment extends BaseListFragment<Answer> {

    private ConsultationQAAdapter mConsultationQAAdapter;
    private int mConsultType;
    private String mCategoryId;

    public static ConsultationQAListFragment newInstance(int type) {
        Bundle args = new Bundle();
        // Kept in the arguments bundle rather than a field so the type survives the framework
        // recreating the fragment, as the state pager adapter can.
        args.putInt("type", type);
        ConsultationQAListFragment fragment = new ConsultationQAListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        mConsultType = getArguments().getInt("type");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        mConsultationQAAdapter = new ConsultationQAAdapter(getActivity());
        return mConsultationQAAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        xRecyclerView.setPullRefreshEnable(true);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        xRecyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 20, false, 1));
    }

    @Override
    protected void onPullLoad(int pageIndex) {
        httpRequest(pageIndex);
    }

    @Override
    public void onItemClick(View view, int position) {
        Answer answer = ((Answer) getRecyclerAdapter().getItem(position));
        AppController.startConsultationQADetailActivity(getActivity(), answer.getProblemId(), answer.getAnswerId());
    }

    @Override
    public void onItemChildClick(View view, int position) {
    }

    private void httpRequest(int page) {
        // The first argument is always null here, and mCategoryId stays null until setCategory
        // supplies an id.
        IHttpConsultation.AnswerListTask task = new IHttpConsultation.AnswerListTask(null, mCategoryId, mConsultType, page);
        task.setCallback(new HttpResponseHandler<Group<Answer>>() {
            @Override
            public void onFailure(int code, String message) {
                setPullLoadFailure(message);
            }

            @Override
            public void onSuccess(Group<Answer> result) {
                setPullLoadSuccess(result.getList(), result.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }

    /**
     * 刷新
     */
    public void setCategory(String categoryId) {
        // TextUtils.equals treats two nulls as equal, so clearing an already cleared filter, or
        // setting the same id again, causes no reload.
        if (TextUtils.equals(mCategoryId, categoryId)) {
            return;
        }
        mCategoryId = categoryId;
        pullRefresh();
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> list = new ArrayList<>();
        list.add("com.pelnenor.stage_consultation_A");
        return list;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        // Only the one action registered in broadcastFilter is handled.
        switch (intent.getAction()) {
            case "com.pelnenor.stage_consultation_A":
                Answer answer = intent.getParcelableExtra("clazz");
                // A missing type extra reads as 0 and reaches the default branch unless 0 equals
                // one of the HandleAction constants.
                switch (intent.getIntExtra("type", 0)) {
                    case PelnenorConstants.HandleAction.DELETE:
                        // Deletion and unrecognised types reload the whole list, likes and
                        // comments update rows in place, and forwarding changes nothing.
                        pullRefresh();
                        break;
                    case PelnenorConstants.HandleAction.SUPPORT: // 刷新点赞状态
                        if (mConsultationQAAdapter != null) {
                            mConsultationQAAdapter.refreshAnswerSupport(answer);
                            mConsultationQAAdapter.notifyDataSetChanged();
                        }
                        break;
                    case PelnenorConstants.HandleAction.COMMENT: // 刷新评论
                        if (mConsultationQAAdapter != null) {
                            mConsultationQAAdapter.refreshAnswerComment(answer);
                            mConsultationQAAdapter.notifyDataSetChanged();
                        }
                        break;
                    case PelnenorConstants.HandleAction.FORWARD:
                        break;
                    default:
                        pullRefresh();
                        break;
                }
                break;
        }
    }
}
