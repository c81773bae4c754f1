/*
 * Lists followed questions, paged and pull-to-refresh, and reloads the list on every resume. No
 * broadcast actions are registered, so resume reloads and the follow callback are what bring the
 * list up to date. The follow icon hands the question id and its current follow flag to a
 * controller whose listener reloads the list after a follow change. A row tap opens all answers to
 * that question.
 */
package com.pelnenor.yixueshi.ui.account.follow;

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
import com.pelnenor.yixueshi.ui.adapter.MyFollowConsultationQAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.List;

public class FollowConsultationQFragment extends BaseListFragment<Question> {

	private String mId;
	
	public static FollowConsultationQFragment newInstance(String id) {
		Bundle args = new Bundle();
		args.putString("id", id);
		FollowConsultationQFragment fragment = new FollowConsultationQFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected List<String> broadcastFilter() {
		// No broadcast actions are requested, and the broadcastReceiver below is empty to match.
		return null;
	}

	@Override
	protected void broadcastReceiver(Context context, Intent intent) {

	}
	
	@Override
	protected void initData() {
		Bundle bundle = getArguments();
		// This requires arguments set by newInstance, because getArguments is null otherwise and
		// this line throws.
		mId = bundle.getString("id");
	}

	@Override
	protected RecyclerViewAdapter onCreateAdapter() {
		return new MyFollowConsultationQAdapter(getActivity());
	}

	@Override
	protected void onInitXRecyclerView(XRecyclerView XRecyclerView) {
		super.onInitXRecyclerView(XRecyclerView);
		XRecyclerView.setPullRefreshEnable(true);
		XRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// The layout and decoration match the other follow lists except for the last decoration
		// argument, which is 2 here instead of 1.
		XRecyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 20, false, 2));
	}

	@Override
	protected void onPullLoad(int pageNumber) {
		httpRequest(pageNumber);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		pullRefresh();
	}
	
	@Override
	public void onItemChildClick(View v, final int position) {
		final Question info = (Question) getRecyclerAdapter().getItem(position);
		switch (v.getId()) {
		case R.id.iv_follow:
			ConsultationQAController controller = ConsultationQAController.newInstance();
			controller.init(getActivity());
			// Of the five callbacks only onQuestionFollow acts, and deletes, supports and opposes
			// reported by the controller are ignored. The listener is set before followQuestion so
			// the callback is in place when the action reports back.
			controller.setOnActionHandleListener(new ConsultationQAController.OnActionHandleListener() {

				@Override
				public void onQuestionDelete() {

				}

				@Override
				public void onQuestionFollow() {
					pullRefresh();
				}

				@Override
				public void onAnswerDelete() {

				}

				@Override
				public void onAnswerSupport() {

				}

				@Override
				public void onAnswerOppose() {

				}
				
			});
			// The current follow flag is passed with the problem id, so the controller gets the
			// state as it was before the tap.
			controller.followQuestion(info.getProblemId(), info.isFollow());
			break;
		}
	}

	@Override
	public void onItemClick(View view, final int position) {
		Question info = (Question) getRecyclerAdapter().getItem(position);
		// The screen listing all answers is opened by problem id alone, without an answer id.
		AppController.startConsultationQAAllAActivity(getActivity(), info.getProblemId());
	}

	private void httpRequest(int pageNumber) {
		// Only the page number from onPullLoad goes into this request, and results and failures
		// feed the base list's pull-load handlers.
		IHttpConsultation.QuestionListByFollowTask task = new IHttpConsultation.QuestionListByFollowTask(pageNumber);
		task.setCallback(new HttpResponseHandler<Group<Question>>() {
			@Override
			public void onFailure(int statusCode, String content) {
				setPullLoadFailure(content);
			}

			@Override
			public void onSuccess(Group<Question> data) {
				setPullLoadSuccess(data.getList(), data.getTotalSize());
			}
		});
		task.sendPost(TAG);
	}
}
