/*
 * Lists followed consultations, paged and pull-to-refresh. The list is reloaded on every resume,
 * on every consultation broadcast and after a follow action reports back. A row tap opens the
 * consultation by its order number, and the follow icon hands the item to a controller that
 * reports back through a listener. No adapter reference is kept here, so rows are read back
 * through getRecyclerAdapter.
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
import com.pelnenor.yixueshi.controller.ConsultationController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.MyFollowConsultationAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class FollowConsultationFragment extends BaseListFragment<Consultation> {

	private String mId;

	public static FollowConsultationFragment newInstance(String id) {
		Bundle args = new Bundle();
		args.putString("id", id);
		FollowConsultationFragment fragment = new FollowConsultationFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected List<String> broadcastFilter() {
		List<String> list = new ArrayList<>();
		list.add("com.pelnenor.stage_consultation");
		return list;
	}

	@Override
	protected void broadcastReceiver(Context context, Intent intent) {
		// Any change to a consultation reloads the whole list, and nothing is patched in place.
		if ("com.pelnenor.stage_consultation".equals(intent.getAction())) {
			pullRefresh();
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected RecyclerViewAdapter onCreateAdapter() {
		return new MyFollowConsultationAdapter(getActivity());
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
		// The list reloads on every resume, so returning from the detail screen shows the current
		// server state.
		pullRefresh();
	}

	@Override
	public void onItemChildClick(View v, final int position) {
		Consultation info = (Consultation) getRecyclerAdapter().getItem(position);
		switch (v.getId()) {
		case R.id.iv_follow:
			// A new controller is made per click, and the listener is set before
			// followConsultation so that onFollow is in place to reload the list once the follow
			// action reports back.
			ConsultationController controller = ConsultationController.newInstance();
			controller.init(getActivity());
			controller.setOnActionHandleListener(new ConsultationController.OnActionHandleListener() {
				@Override
				public void onFollow() {
					pullRefresh();
				}
			});
			controller.followConsultation(info);
			break;
		}
	}

	@Override
	public void onItemClick(View view, final int position) {
		Consultation info = (Consultation) getRecyclerAdapter().getItem(position);
		// The detail screen is opened by the consultation's order number, not by an id.
		AppController.startConsultationDetailActivity(getActivity(), info.getOrderNumber());
	}

	private void httpRequest(int pageNumber) {
		// "ATTENTION_CONSULTATION" is passed as the list type with the page number from
		// onPullLoad, and results go to the base list's pull-load handlers.
		IHttpConsultation.ConsultationListByFollowBrowseTask task = new IHttpConsultation.ConsultationListByFollowBrowseTask("ATTENTION_CONSULTATION", pageNumber);
		task.setCallback(new HttpResponseHandler<Group<Consultation>>() {
			@Override
			public void onFailure(int statusCode, String content) {
				setPullLoadFailure(content);
			}

			@Override
			public void onSuccess(Group<Consultation> data) {
				setPullLoadSuccess(data.getList(), data.getTotalSize());
			}
		});
		task.sendPost(TAG);
	}
}
