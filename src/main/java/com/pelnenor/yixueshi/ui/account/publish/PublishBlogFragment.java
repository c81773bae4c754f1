/*
 * Shows a paged list of blog posts and controls the shared GSYVideoManager player through the
 * fragment lifecycle. The base list class asks for pages through onPullLoad. That sends a GET for
 * the page index and reports the result back through setPullLoadSuccess or setPullLoadFailure. A
 * "com.pelnenor.stage_blog" broadcast either updates one post in place or reloads the list. Item
 * clicks open the post detail, and child-view clicks hand the post to BlogController.
 */
package com.pelnenor.yixueshi.ui.account.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.videoplayer.GSYVideoManager;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.BlogController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpBlog;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.MyPublishedBlogAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class PublishBlogFragment extends BaseListFragment<Blog> {
    private MyPublishedBlogAdapter mBlogAdapter;

    /**
     * Stores the id under the "id" argument key. This class builds its request from the page index
     * alone.
     */
    public static PublishBlogFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        PublishBlogFragment fragment = new PublishBlogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lists the one action this fragment reacts to in broadcastReceiver.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> list = new ArrayList<>();
        list.add("com.pelnenor.stage_blog");
        return list;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        // Switching on a String throws NullPointerException when the received intent has no
        // action.
        switch (action) {
            case "com.pelnenor.stage_blog": {
                // If the broadcast carries a Blog under "clazz", only that post is refreshed
                // through the adapter. If it carries none, the whole list is reloaded with
                // pullRefresh.
                Blog blog = intent.getParcelableExtra("clazz");
                if (blog != null) {
                    if (mBlogAdapter != null) {
                        mBlogAdapter.refreshBlog(blog);
                    }
                } else {
                    pullRefresh();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        // The adapter is kept in a field so that broadcasts, lifecycle callbacks and backPressed
        // can reach it. It is null until onCreateAdapter runs, which is why each use checks for
        // null.
        mBlogAdapter = new MyPublishedBlogAdapter(getActivity());
        return mBlogAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // The pull-down gesture is disabled, so the list reloads only through paging and explicit
        // pullRefresh calls.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 20, false, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void onPullLoad(int index) {
        // index is the page index supplied by the base class. It is passed straight to the
        // request.
        httpRequest(index);
    }

    @Override
    public void onResume() {
        // The shared player resumes before super.onResume runs.
        GSYVideoManager.onResume(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses playback and clears the adapter's cache before super.onPause
        // runs.
        GSYVideoManager.onPause();
        if (mBlogAdapter != null) {
            mBlogAdapter.clearCache();
        }
        super.onPause();
    }

    /**
     * Not an override, so the caller decides whether to use it. When the adapter needs
     * auto-landscape, its back handling runs first. The method then returns whether
     * GSYVideoManager consumed the press by leaving full-screen.
     */
    public boolean backPressed() {
        if (mBlogAdapter != null && mBlogAdapter.getListNeedAutoLand()) {
            mBlogAdapter.onBackPressed();
        }
        return GSYVideoManager.backFromWindowFull(getActivity());
    }

    @Override
    public void onDestroyView() {
        // All players are released before the view goes away, so none outlive the list that hosted
        // them.
        GSYVideoManager.releaseAllVideos();
        if (mBlogAdapter != null) {
            mBlogAdapter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // A click on any child view of a row hands that row's post to BlogController.handleMyBlog,
        // whichever child was clicked.
        Blog blog = (Blog) getRecyclerAdapter().getItem(position);
        BlogController controller = BlogController.newInstance();
        controller.init(getActivity());
        controller.handleMyBlog(blog);
    }

    @Override
    public void onItemClick(View view, int position) {
        Blog blog = (Blog) getRecyclerAdapter().getItem(position);
        AppController.startBlogDetailActivity(getActivity(), blog.getId());
    }

    private void httpRequest(final int index) {
        // The task is built from the page index alone and sent as a GET tagged with TAG.
        IHttpBlog.UserBlogListTask task = new IHttpBlog.UserBlogListTask(index);
        task.setCallback(new HttpResponseHandler<Group<Blog>>() {

            @Override
            public void onFailure(int errorCode, String reason) {
                setPullLoadFailure(reason);
            }

            @Override
            public void onSuccess(Group<Blog> entry) {
                setPullLoadSuccess(entry.getList(), entry.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }
}
