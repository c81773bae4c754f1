/*
 * Shows a pull-to-refresh, paged list of blog posts for one blog type, with inline video playback.
 * The base list class asks for pages through onPullLoad, which builds and posts a blog-list HTTP
 * task and feeds the result back as success or failure. The type comes from the fragment
 * arguments, and setCategory adds a category filter. Broadcasts about follow changes and blog
 * edits patch the adapter in place. Scroll, pause, resume, back and view-destroy events drive the
 * shared GSYVideoManager, so a playing video stops when it leaves the screen or the view goes
 * away.
 */
package com.pelnenor.yixueshi.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.utils.PermissionCheckUtils;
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
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.ui.adapter.BlogAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

public class BlogListFragment extends BaseListFragment<Blog> {
    /**
     * Read once in initData from the "type" argument; the value 3 switches on the location checks
     * in httpRequest.
     */
    private int mBlogType;
    /**
     * Null until setCategory gives a value, and sent as-is with every request.
     */
    private String mCategoryId;
    /**
     * Kept as its concrete type so the broadcast, lifecycle and back handlers can call
     * BlogAdapter-specific methods; these handlers check it for null.
     */
    private BlogAdapter mBlogAdapter;

    /**
     * The position becomes the blog type, so create the fragment this way: initData reads
     * getArguments() without a null check.
     */
    public static BlogListFragment newInstance(int position) {
        BlogListFragment fragment = new BlogListFragment();
        Bundle args = new Bundle();
        args.putInt("type", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> stringList = new ArrayList<>();
        stringList.add("com.pelnenor.stage_account");
        stringList.add("com.pelnenor.stage_blog");
        return stringList;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        // A follow change updates only the follow buttons for that user. A blog broadcast updates
        // one row when it carries the blog, and reloads the whole list when it does not.
        switch (action) {
            case "com.pelnenor.stage_account": {
                String focusUserNo = intent.getStringExtra("id");
                boolean isFollow = intent.getBooleanExtra("txt", false);
                if (mBlogAdapter != null) {
                    mBlogAdapter.refreshUserFollowStatus(focusUserNo, isFollow);
                }
                break;
            }
            case "com.pelnenor.stage_blog": {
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
        mBlogType = getArguments().getInt("type");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        mBlogAdapter = new BlogAdapter(getActivity());
        return mBlogAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);

        // A vertical linear layout manager is required, because the scroll listener below casts to
        // LinearLayoutManager to find the visible range.
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                20, false, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            int firstVisibleItem;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                super.onScrolled(recyclerView, dx, dy);
                // Finds which adapter positions are on screen now. A playing video whose position
                // falls outside that range is stopped.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //不小于0说明有播放
                int videoPlayPosition = GSYVideoManager.instance().getPlayPosition();
                // The play tag is checked so that a video started by another list with the same
                // manager is left alone.
                if (videoPlayPosition >= 0) {
                    Logger.d(TAG, "videoPlayer Position:" + videoPlayPosition);
                    //对应的播放列表TAG
                    if (TextUtils.equals(GSYVideoManager.instance().getPlayTag(), "BlogAdapter")) {
                        //当前播放的位置
                        if ((videoPlayPosition < firstVisibleItem || videoPlayPosition > lastVisibleItem)
                                && !GSYVideoManager.isFullState(getActivity())) {
                            //释放所有GSYVideoPlayer
                            GSYVideoManager.releaseAllVideos();
                            // The whole list is rebound so the row of the released player goes
                            // back to its idle state.
                            getRecyclerAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPullLoad(int pageIndex) {
        // Paging is handled by the base class; this only turns its page index into a request.
        httpRequest(pageIndex);
    }

    @Override
    public void onResume() {
        // Playback is paused on leave and resumed on return; onPause also clears the adapter
        // cache.
        GSYVideoManager.onResume(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        GSYVideoManager.onPause();
        if (mBlogAdapter != null) {
            mBlogAdapter.clearCache();
        }
        super.onPause();
    }

    public boolean backPressed() {
        // When the adapter wants auto-landscape it first handles back itself. The returned value
        // still comes from whether the manager left a full-screen window, so the caller can tell
        // whether back was used up by the video.
        if (mBlogAdapter != null && mBlogAdapter.getListNeedAutoLand()) {
            mBlogAdapter.onBackPressed();
        }
        return GSYVideoManager.backFromWindowFull(getActivity());
    }

    @Override
    public void onDestroyView() {
        // Every player is released before the adapter's own teardown, so no video outlives the
        // destroyed views.
        GSYVideoManager.releaseAllVideos();
        if (mBlogAdapter != null) {
            mBlogAdapter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemChildClick(View view, int position) {
        final Blog itemData = getRecyclerAdapter().getItem(position);
        switch (view.getId()) {
            case R.id.btn_follow: {
                UserFollowController userFollowController = UserFollowController.newInstance();
                userFollowController.init(getActivity());
                // The current follow state is passed along, so the controller can decide whether
                // to follow or unfollow.
                userFollowController.followUser(itemData.getUserNo(), itemData.isFollow());
                break;
            }
            case R.id.btn_myself: {
                BlogController blogController = BlogController.newInstance();
                blogController.init(getActivity());
                blogController.handleMyBlog(itemData);
                break;
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        final Blog itemData = getRecyclerAdapter().getItem(position);
        AppController.startBlogDetailActivity(getActivity(), itemData.getId());
    }

    public void setCategory(String categoryId) {
        // TextUtils.equals is null-safe. Going from null to "5" reloads; setting "5" again does
        // nothing.
        if (!TextUtils.equals(mCategoryId, categoryId)) {
            mCategoryId = categoryId;
            pullRefresh();
        }
    }

    private void httpRequest(int pageIndex) {
        // Only type 3 needs location. A failure here ends the pending load with a message instead
        // of sending a request, and a missing permission also opens the permission dialog.
        if (mBlogType == 3) {
            if (!PelnenorUtils.isLocServiceEnable(getActivity())) {
                setPullLoadFailure("请开启定位服务后重试！");
                return;
            }
            if (!PermissionCheckUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                setPullLoadFailure("请开启定位权限后重试！");
                showMissingPermissionDialog("定位权限未开启");
                return;
            }
        }

        // The city comes from the address MainActivity saves on a location-success broadcast. With
        // no saved address it is sent as null.
        Address address = PelnenorConfigManager.getImpl().getLocationAddress();
        String city = address != null ? address.getCity() : null;
        IHttpBlog.BlogListTask blogListTask = new IHttpBlog.BlogListTask(mBlogType,
                pageIndex, mCategoryId, city);
        blogListTask.setCallback(new HttpResponseHandler<Group<Blog>>() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                setPullLoadFailure(strMsg);
            }

            @Override
            public void onSuccess(Group<Blog> modelGroup) {
                // The page list and total size go to the base class, which uses them for appending
                // and the end-of-list state.
                setPullLoadSuccess(modelGroup.getList(), modelGroup.getTotalSize());
            }
        });
        blogListTask.sendPostJson(TAG);
    }
}
