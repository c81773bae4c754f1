/*
 * Lists answers under followed consultations, paged and pull-to-refresh, and reloads the list on
 * every resume. Broadcasts for the answer action either patch one answer in the adapter or reload
 * the list, depending on their type extra. Tapping an answer's support count sends an un-support
 * operation and reloads the list on success, and tapping a row opens the question-and-answer
 * detail for that answer.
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
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.MyFollowConsultationAAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class FollowConsultationAFragment extends BaseListFragment<Answer> {

	private String mId;
	/**
	 * The adapter is kept so broadcasts can patch rows directly, and it stays null until
	 * onCreateAdapter runs, which is why it is null-checked.
	 */
	private MyFollowConsultationAAdapter mConsultationQAAdapter;

	public static FollowConsultationAFragment newInstance(String id) {
		Bundle args = new Bundle();
		args.putString("id", id);
		FollowConsultationAFragment fragment = new FollowConsultationAFragment();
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
			Answer answer = intent.getParcelableExtra("clazz");
			// A missing type reads as 0, and it goes to the default branch unless one of the
			// HandleAction constants equals 0.
			int type = intent.getIntExtra("type", 0);
			// 6 and 7 update the answer in place, 9 is ignored, anything else reloads
			switch (type) {
			case PelnenorConstants.HandleAction.SUPPORT: {
				if (mConsultationQAAdapter != null) {
					mConsultationQAAdapter.refreshAnswerSupport(answer);
					// notifyDataSetChanged follows each patch so the rows redraw with the patched
					// answer.
					mConsultationQAAdapter.notifyDataSetChanged();
				}
			}
				break;
			case PelnenorConstants.HandleAction.COMMENT: {
				if (mConsultationQAAdapter != null) {
					mConsultationQAAdapter.refreshAnswerComment(answer);
					mConsultationQAAdapter.notifyDataSetChanged();
				}
			}
				break;
			case PelnenorConstants.HandleAction.DELETE: {
				// A deleted answer can't be patched in place, so the list is rebuilt instead.
				pullRefresh();
			}
				break;
			case PelnenorConstants.HandleAction.FORWARD:
				break;
			default:
				pullRefresh();
				break;
			}
		}
			break;
		}

	}

	@Override
	protected void initData() {
		// This assumes the fragment was made with newInstance, because without arguments
		// getArguments returns null and this line throws.
		Bundle bundle = getArguments();
		mId = bundle.getString("id");

	}

	@Override
	protected RecyclerViewAdapter onCreateAdapter() {
		mConsultationQAAdapter = new MyFollowConsultationAAdapter(getActivity());
		return mConsultationQAAdapter;
	}

	@Override
	protected void onInitXRecyclerView(XRecyclerView XRecyclerView) {
		super.onInitXRecyclerView(XRecyclerView);
		XRecyclerView.setPullRefreshEnable(true);
		XRecyclerView
				.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		XRecyclerView.addItemDecoration(
				new LinearItemDecoration(getActivity(), 1, 20, false, 1));
	}

	@Override
	protected void onPullLoad(int pageNumber) {
		httpRequest(pageNumber);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list reloads every time the fragment resumes, including on return from the detail
		// screen opened by onItemClick, so changes made there show up even without a broadcast.
		pullRefresh();
	}

	@Override
	public void onItemChildClick(View v, final int position) {
		Answer info = (Answer) getRecyclerAdapter().getItem(position);
		switch (v.getId()) {
		case R.id.tv_support_num:
			// The un-support operation is sent whatever the answer's current support state, and
			// the list is then reloaded from the server rather than patched.
			httpRequestAnswerOperation(info.getAnswerId());
			break;
		}
	}

	@Override
	public void onItemClick(View view, final int position) {
		Answer info = (Answer) getRecyclerAdapter().getItem(position);
		AppController.startConsultationQADetailActivity(getActivity(), info.getProblemId(), info.getAnswerId());
	}

	private void httpRequest(int pageNumber) {
		// "FOLLOW" is passed as the list type with the page number from onPullLoad, and results or
		// failures feed the base list's pull-load handlers.
		IHttpConsultation.AnswerListByFollowBrowseTask task = new IHttpConsultation.AnswerListByFollowBrowseTask("FOLLOW",
				pageNumber);
		task.setCallback(new HttpResponseHandler<Group<Answer>>() {
			@Override
			public void onFailure(int statusCode, String content) {
				setPullLoadFailure(content);
			}

			@Override
			public void onSuccess(Group<Answer> data) {
				setPullLoadSuccess(data.getList(), data.getTotalSize());
			}
		});
		task.sendPost(TAG);
	}

	private void httpRequestAnswerOperation(String answerId) {
		IHttpConsultation.AnswerOperationTask task = new IHttpConsultation.AnswerOperationTask(answerId,
				"UN_SUPPORT_ANSWER");
		task.setCallback(new HttpResponseHandler<String>() {
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dismissProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, String content) {
				showToast(content);
			}

			@Override
			public void onSuccess(String data) {
				pullRefresh();
			}
		});
		task.sendPost(TAG);
	}
}
