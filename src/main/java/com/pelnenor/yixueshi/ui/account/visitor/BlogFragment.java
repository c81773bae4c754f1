/*
 * Shows one user's blog posts as a paged vertical list with inline video playback run through the
 * shared GSYVideoManager. newInstance stores the user id, initData reads it into mId, and each
 * page load sends that id and the page number in a GET request whose result or error goes back to
 * the base list fragment. Two broadcasts keep rows current: follow changes patch author follow
 * state, and blog changes either patch one post or reload the list. Lifecycle hooks pause, resume
 * and release playback.
 */
package com.pelnenor.yixueshi.ui.account.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.videoplayer.GSYVideoManager;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpBlog;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.BlogAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

public class BlogFragment extends BaseListFragment<Blog> {

    /**
     * Kept as a typed reference so broadcasts and lifecycle hooks can call BlogAdapter methods; it
     * is null until onCreateAdapter runs, which is why every use is guarded.
     */
    private BlogAdapter mBlogAdapter;

    private String mId;

    /**
     * The id goes under the "id" key, the same key initData reads back, so it travels with the
     * fragment's arguments bundle.
     */
    public static BlogFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("id", uid);
        BlogFragment fragment = new BlogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> actions = new ArrayList<>();
        actions.add("com.pelnenor.stage_account");
        actions.add("com.pelnenor.stage_blog");
        return actions;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_account": {
                String id = intent.getStringExtra("id");
                // Follow state arrives in the boolean extra "txt"; if the extra is absent it reads
                // as false.
                boolean isFollow = intent.getBooleanExtra("txt", false);
                if (mBlogAdapter != null) {
                    mBlogAdapter.refreshUserFollowStatus(id, isFollow);
                }
                break;
            }
            case "com.pelnenor.stage_blog": {
                // With a Blog attached, only that post is patched in place; without one the whole
                // list is reloaded, since there is nothing to match against.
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
        }
    }

    @Override
    protected void initData() {
        mId = getArguments().getString("id");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        mBlogAdapter = new BlogAdapter(getActivity());
        mBlogAdapter.setShowAuthor(false);
        return mBlogAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 20, false, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                super.onScrolled(recyclerView, dx, dy);
                // The first and last visible positions are refreshed on every scroll so the
                // playing position can be compared against the current window.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                int videoPosition = GSYVideoManager.instance().getPlayPosition();
                //不小于0说明有播放
                if (videoPosition >= 0) {
                    Logger.d(TAG, "videoPlayer Position:" + videoPosition);
                    //当前播放的位置
                    if ((GSYVideoManager.instance().getPlayTag().equals("BlogAdapter"))
                            && (videoPosition < firstVisibleItem || videoPosition > lastVisibleItem)) {
                        //不可视的时候释放
                        if (!GSYVideoManager.isFullState(getActivity())) {
                            // Only a video started under the "BlogAdapter" tag is released, only
                            // when it is outside the visible range, and never while in full
                            // screen; e.g. rows 3 to 7 visible and the video at 9 gives 9 > 7, so
                            // it is released and every row rebinds.
                            GSYVideoManager.releaseAllVideos();
                            getRecyclerAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPullLoad(int pageNum) {
        httpRequest(pageNum);
    }

    @Override
    public void onResume() {
        // The video manager is resumed before super.onResume, the same order onPause uses when
        // pausing it before super.onPause.
        GSYVideoManager.onResume(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        GSYVideoManager.onPause();
        if (mBlogAdapter != null) {
            // The adapter's cache is cleared on every pause, so nothing kept there survives a trip
            // away from this screen.
            mBlogAdapter.clearCache();
        }
        super.onPause();
    }

    /**
     * The adapter's own back handling runs only while getListNeedAutoLand is true, and the boolean
     * from GSYVideoManager.backFromWindowFull is returned unchanged for the caller.
     */
    public boolean backPressed() {
        if (mBlogAdapter != null && mBlogAdapter.getListNeedAutoLand()) {
            mBlogAdapter.onBackPressed();
        }
        return GSYVideoManager.backFromWindowFull(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Players are released before the adapter's onDestroy and before super.onDestroyView runs.
        GSYVideoManager.releaseAllVideos();
        if (mBlogAdapter != null) {
            mBlogAdapter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // The item at the clicked position is cast to Blog, and only its id is passed on to the
        // detail screen.
        Blog blog = (Blog) getRecyclerAdapter().getItem(position);
        AppController.startBlogDetailActivity(getActivity(), blog.getId());
    }

    /***************************************************************************************
     *************************************网络请求*******************************************
     ***************************************************************************************/

    private void httpRequest(int pageNum) {
        // Builds the per-user request from mId and the page number; mId must already have been set
        // by initData.
        IHttpBlog.UserBlogListTask task = new IHttpBlog.UserBlogListTask(mId, pageNum);
        task.setCallback(new HttpResponseHandler<Group<Blog>>() {
            @Override
            public void onFailure(int statusCode, String content) {
                setPullLoadFailure(content);
            }

            @Override
            public void onSuccess(Group<Blog> object) {
                // The page's items and the total size from the response go to setPullLoadSuccess;
                // on failure only the content string is forwarded and statusCode is not used.
                setPullLoadSuccess(object.getList(), object.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }
}
