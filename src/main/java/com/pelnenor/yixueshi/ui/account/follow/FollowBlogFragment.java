/*
 * Shows a paged, pull-to-refresh list of blog posts from followed users, fetched through
 * httpRequest whenever the base list asks for a page via onPullLoad. Broadcasts keep the list in
 * step with changes made elsewhere: a follow change or a single edited post is patched into the
 * adapter, and any other blog change reloads the list. The adapter made in onCreateAdapter is kept
 * in mBlogAdapter so that broadcasts, lifecycle hooks and back handling can reach it. Inline video
 * playback is paused, resumed and released along with the fragment's lifecycle.
 */
package com.pelnenor.yixueshi.ui.account.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.videoplayer.GSYVideoManager;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.BlogController;
import com.pelnenor.yixueshi.controller.UserFollowController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpBlog;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.MyFollowBlogAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class FollowBlogFragment extends BaseListFragment<Blog> {

	private String mId;
	private MyFollowBlogAdapter mBlogAdapter;

	public static FollowBlogFragment newInstance(String id) {
		Bundle args = new Bundle();
		args.putString("id", id);
		FollowBlogFragment fragment = new FollowBlogFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected List<String> broadcastFilter() {
		List<String> list = new ArrayList<>();
		// broadcastReceiver handles exactly these two actions, one for account follow changes and
		// one for blog changes.
		list.add("com.pelnenor.stage_account");
		list.add("com.pelnenor.stage_blog");
		return list;
	}

	@Override
	protected void broadcastReceiver(Context context, Intent intent) {
		String action = intent.getAction();
		switch (action) {
		case "com.pelnenor.stage_account": {
			// The user's id and new follow flag arrive as extras, and a missing flag reads as
			// false, meaning unfollowed.
			String mId = intent.getStringExtra("id");
			boolean isFollow = intent.getBooleanExtra("txt", false);
			if (mBlogAdapter != null) {
				mBlogAdapter.refreshUserFollowStatus(mId, isFollow);
			}
		}
			break;
		case "com.pelnenor.stage_blog": {
			// A Blog parcel names the one post that changed, so it can be patched in place;
			// without one the changed post can't be found, so the whole list is reloaded with
			// pullRefresh.
			Blog blog = intent.getParcelableExtra("clazz");
			if (blog != null) {
				if (mBlogAdapter != null) {
					mBlogAdapter.refreshBlog(blog);
				}
			} else {
				pullRefresh();
			}
		}
			break;
		}

	}

	@Override
	protected void initData() {

	}

	@Override
	protected RecyclerViewAdapter onCreateAdapter() {
		// The adapter is stored as well as returned so broadcasts and lifecycle hooks can reach
		// it, and each of them null-checks it in case it has not been created yet.
		mBlogAdapter = new MyFollowBlogAdapter(getActivity());
		return mBlogAdapter;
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
		GSYVideoManager.onResume(false);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Playback is paused and the adapter's cache is dropped each time the fragment leaves the
		// foreground, and onResume resumes the manager again.
		GSYVideoManager.onPause();
		if (mBlogAdapter != null) {
			mBlogAdapter.clearCache();
		}
		super.onPause();
	}

	/************
	 * videoPlayer video
	 **************************/

	public boolean backPressed() {
		// The adapter runs its own back handling only when it reports auto-landscape in use, and
		// the result returned is whatever backFromWindowFull reports.
		if (mBlogAdapter != null && mBlogAdapter.getListNeedAutoLand()) {
			mBlogAdapter.onBackPressed();
		}
		return GSYVideoManager.backFromWindowFull(getActivity());
	}

	@Override
	public void onDestroyView() {
		// All players are released first, then the adapter's onDestroy runs, and only then does
		// the base class destroy the view.
		GSYVideoManager.releaseAllVideos();
		if (null != mBlogAdapter) {
			mBlogAdapter.onDestroy();
		}
		super.onDestroyView();
	}

	/**********
	 * videoPlayer end
	 ****************/

	@Override
	public void onItemChildClick(View v, final int position) {
		// Each click builds a fresh controller bound to the current activity, so no controller
		// state carries over between clicks.
		Blog info = (Blog) getRecyclerAdapter().getItem(position);
		switch (v.getId()) {
		case R.id.btn_follow: {
			UserFollowController controller = UserFollowController.newInstance();
			controller.init(getActivity());
			// The item's current follow flag is passed along with the author's user number, so the
			// controller receives the state as it was before the tap.
			controller.followUser(info.getUserNo(), info.isFollow());
		}
			break;
		case R.id.btn_myself: {
			BlogController controller = BlogController.newInstance();
			controller.init(getActivity());
			controller.handleMyBlog(info);
		}
			break;
		case R.id.tv_liked_num: {
			BlogController controller = BlogController.newInstance();
			controller.init(getActivity());
			controller.liked(info);
		}
			break;
		}
	}

	@Override
	public void onItemClick(View view, final int position) {
		Blog info = (Blog) getRecyclerAdapter().getItem(position);
		AppController.startBlogDetailActivity(getActivity(), info.getId());
	}

	private void httpRequest(int pageNumber) {
		// pageNumber comes from onPullLoad, and the reply's list and total size go to
		// setPullLoadSuccess while a failure passes the server message to setPullLoadFailure. This
		// list is sent with sendPostJson rather than the sendPost used by the other follow lists.
		IHttpBlog.UserBlogListByAttentionTask task = new IHttpBlog.UserBlogListByAttentionTask(pageNumber);
		task.setCallback(new HttpResponseHandler<Group<Blog>>() {
			@Override
			public void onFailure(int statusCode, String content) {
				setPullLoadFailure(content);
			}

			@Override
			public void onSuccess(Group<Blog> data) {
				setPullLoadSuccess(data.getList(), data.getTotalSize());
			}
		});
		task.sendPostJson(TAG);
	}
}
