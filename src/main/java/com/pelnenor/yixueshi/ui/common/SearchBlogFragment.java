/*
 * Shows blog search results for the keyword that SearchActivity passes in, loads them over HTTP
 * through the list base class, and keeps embedded video playback in step with the fragment
 * lifecycle. onSearch stores a new keyword and starts a refresh once initData has run. The base
 * class then calls onPullLoad, which sends the search request and hands the result or error back.
 * Broadcasts about follow state or blog changes update rows in place or reload the list.
 */
package com.pelnenor.yixueshi.ui.common;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.qualedex.component.videoplayer.GSYVideoManager;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.UserFollowController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpBlog;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.MyFollowBlogAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchBlogFragment extends BaseListFragment<Blog> implements SearchActivity.SearchListener {

    private MyFollowBlogAdapter mBlogAdapter;
    private String mKeyword;
    /**
     * Set in initData; before that, onSearch only records the keyword and starts no refresh.
     */
    private boolean mInit;

    @Override
    protected void initData() {
        mInit = true;
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        mBlogAdapter = new MyFollowBlogAdapter(getActivity());
        return mBlogAdapter;
    }

    @Override
    protected void onInitStatusView(StatusLayout statusLayout) {
        statusLayout.setEmptyView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_search_none, "没有搜索到相关内容", "", null));
        statusLayout.setEmptyMessageViewId(R.id.status_title);
        statusLayout.setEmptyMessage("没有搜索到相关内容");
        // The empty view covers searches with no hits, and the error view's retry button repeats
        // the current search through pullRefresh.
        statusLayout.setErrorView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_network_none, "", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefresh();
            }
        }));
        statusLayout.setErrorMessageViewId(R.id.status_title);
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        // Pull-to-refresh is off, so the list reloads only through onSearch, the retry button or a
        // blog broadcast without a blog.
        xRecyclerView.setPullRefreshEnable(false);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        xRecyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 20, false, 1));
    }

    @Override
    protected void onPullLoad(int action) {
        httpRequest(action);
    }

    @Override
    public void onResume() {
        GSYVideoManager.onResume(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Whenever the fragment pauses, video playback pauses and the adapter's cache is cleared,
        // before the base class handles the pause.
        GSYVideoManager.onPause();
        if (mBlogAdapter != null) {
            mBlogAdapter.clearCache();
        }
        super.onPause();
    }

    @Override
    protected List<String> broadcastFilter() {
        // Only these two actions are handled in broadcastReceiver.
        List<String> filter = new ArrayList<>();
        filter.add("com.pelnenor.stage_account");
        filter.add("com.pelnenor.stage_blog");
        return filter;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_account":
                // A follow change carries the user number in "id" and the new follow state in
                // "txt"; the adapter applies it to that user's rows.
                String userNo = intent.getStringExtra("id");
                boolean followed = intent.getBooleanExtra("txt", false);
                if (mBlogAdapter != null) {
                    mBlogAdapter.refreshUserFollowStatus(userNo, followed);
                }
                break;
            case "com.pelnenor.stage_blog":
                Blog blog = intent.getParcelableExtra("clazz");
                // A blog in "clazz" updates just that row; without one, the whole result list is
                // reloaded.
                if (blog != null) {
                    if (mBlogAdapter != null) {
                        mBlogAdapter.refreshBlog(blog);
                    }
                } else {
                    pullRefresh();
                }
                break;
        }
    }

    public boolean backPressed() {
        if (mBlogAdapter != null && mBlogAdapter.getListNeedAutoLand()) {
            mBlogAdapter.onBackPressed();
        }
        // Returns what the video manager reports about leaving full-window playback, so the caller
        // can tell whether the back press was consumed.
        return GSYVideoManager.backFromWindowFull(getActivity());
    }

    @Override
    public void onDestroyView() {
        // All videos are released before the adapter is destroyed and the base class tears down
        // the view.
        GSYVideoManager.releaseAllVideos();
        if (mBlogAdapter != null) {
            mBlogAdapter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemChildClick(View v, int position) {
        Blog item = getRecyclerAdapter().getItem(position);
        if (v.getId() == R.id.btn_follow) {
            UserFollowController followController = UserFollowController.newInstance();
            followController.init(getActivity());
            followController.followUser(item.getUserNo(), item.isFollow());
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        Blog item = getRecyclerAdapter().getItem(position);
        AppController.startBlogDetailActivity(getActivity(), item.getId());
    }

    private void httpRequest(final int action) {
        // An empty or null keyword sends nothing and leaves the list as it was, which covers a
        // page switch while the box is empty.
        if (TextUtils.isEmpty(mKeyword)) {
            return;
        }
        final IHttpBlog.SearchBlogTask task = new IHttpBlog.SearchBlogTask(mKeyword, action);
        task.setCallback(new HttpResponseHandler<Group<Blog>>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                setPullLoadFailure(errorMessage);
            }

            @Override
            public void onSuccess(Group<Blog> data) {

                // The task carries the action that onPullLoad received; on success, the page of
                // blogs and the server's total size go back to the base class.
                setPullLoadSuccess(data.getList(), data.getTotalSize());
            }
        });

        task.sendGet(TAG);
    }

    @Override
    public void onSearch(String keyword) {
        // The same keyword again, including null against null, returns early, so resending the
        // text on every page change does not reload the results.
        if (TextUtils.equals(mKeyword, keyword)) {
            return;
        }
        mKeyword = keyword;
        if (mInit) {
            pullRefresh();
        }
    }
}
