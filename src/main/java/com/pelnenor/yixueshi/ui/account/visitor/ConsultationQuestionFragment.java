/*
 * Pages through the questions a user has asked, loading each page with a POST request keyed by the
 * user id from the arguments and passing the outcome to the base list fragment. No broadcasts are
 * handled, and tapping a question opens the screen listing all its answers by problem id.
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
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.ui.adapter.ConsultationQuestionAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.List;

public class ConsultationQuestionFragment extends BaseListFragment<Question> {

    private String mId;

    public static ConsultationQuestionFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("id", uid);
        ConsultationQuestionFragment fragment = new ConsultationQuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        // Returns no broadcast actions; the receiver below is empty.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    protected void initData() {
        // Filled from the "id" argument set in newInstance; httpRequest sends it with every page.
        mId = getArguments().getString("id");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new ConsultationQuestionAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The last LinearItemDecoration argument is 2 here, while the other per-user lists in this
        // package pass 1.
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 20, false, 2));
    }

    @Override
    protected void onPullLoad(int pageNum) {
        // Every page number asked for becomes exactly one network request.
        httpRequest(pageNum);
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Question question = (Question) getRecyclerAdapter().getItem(position);
        // Only the question's problem id is passed, so the opened screen is keyed to the question
        // rather than to one answer.
        AppController.startConsultationQAAllAActivity(getActivity(), question.getProblemId());
    }

    /***************************************************************************************
     *************************************网络请求*******************************************
     ***************************************************************************************/

    private void httpRequest(int pageNum) {
        // One request per page; an error forwards only the content string, and a success forwards
        // the list together with the total size from the response.
        IHttpConsultation.QuestionListByUserNoTask task = new IHttpConsultation.QuestionListByUserNoTask(mId, pageNum);
        task.setCallback(new HttpResponseHandler<Group<Question>>() {
            @Override
            public void onFailure(int statusCode, String content) {
                setPullLoadFailure(content);
            }

            @Override
            public void onSuccess(Group<Question> object) {
                setPullLoadSuccess(object.getList(), object.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }
}
