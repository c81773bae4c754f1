/*
 * Paged list of recently browsed blog posts with inline video playback, swipe-to-delete and a
 * multi-select edit mode. onPullLoad calls httpRequest for a page, and the reply goes back through
 * setPullLoadSuccess or setPullLoadFailure. Single deletes from a row button and batch deletes
 * from the edit-mode selection both go through httpRequestDelete, which clears the selection and
 * calls pullRefresh on success. The adapter and the swipe callback are shared by every handler:
 * edit mode turns swiping off, and broadcasts update follow state or one post in place. Video
 * state is tied to the fragment lifecycle through GSYVideoManager.
 */
package com.pelnenor.yixueshi.ui.account.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.videoplayer.GSYVideoManager;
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
import com.pelnenor.yixueshi.ui.adapter.MyLatelyBrowseBlogAdapter;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchHelper;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LatelyBrowseBlogFragment extends LatelyBrowseFragment<Blog> {
    /**
     * Created in initData and also returned from onCreateAdapter, so the list and every handler
     * work on the same instance.
     */
    private MyLatelyBrowseBlogAdapter mLatelyBrowseBlogAdapter;
    /**
     * Kept as a field so onClickEdit can switch swiping on and off after the helper is attached.
     */
    private ItemTouchHelperCallback mItemTouchHelperCallback;

    /**
     * The id is stored under the "id" argument key, and the declared return type is the base
     * class.
     */
    public static LatelyBrowseFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        LatelyBrowseFragment fragment = new LatelyBrowseBlogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> list = new ArrayList<>();
        list.add("com.pelnenor.stage_account");
        list.add("com.pelnenor.stage_blog");
        return list;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.pelnenor.stage_account":
                // On the account action, "id" carries a user number and "txt" carries the follow
                // flag, which defaults to false when absent.
                String userNo = intent.getStringExtra("id");
                boolean follow = intent.getBooleanExtra("txt", false);
                if (mLatelyBrowseBlogAdapter != null) {
                    mLatelyBrowseBlogAdapter.refreshUserFollowStatus(userNo, follow);
                }
                break;
            case "com.pelnenor.stage_blog":
                // A post in the "clazz" extra is refreshed in place, and a missing one reloads the
                // whole list instead.
                Blog item = intent.getParcelableExtra("clazz");
                if (item != null) {
                    if (mLatelyBrowseBlogAdapter != null) {
                        mLatelyBrowseBlogAdapter.refreshBlog(item);
                    }
                } else {
                    pullRefresh();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        mLatelyBrowseBlogAdapter = new MyLatelyBrowseBlogAdapter(getActivity());
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return mLatelyBrowseBlogAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        // Drag is turned off and swipe on, so rows can only be swiped. The helper is attached to
        // the same recycler view the base class set up.
        mItemTouchHelperCallback = new ItemTouchHelperCallback(3, mLatelyBrowseBlogAdapter);
        mItemTouchHelperCallback.setDragEnable(false);
        mItemTouchHelperCallback.setSwipeEnable(true);
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mItemTouchHelperCallback);
        mItemTouchHelper.attachToRecyclerView(xRecyclerView);
        // Pull-to-refresh is disabled, and reloading happens only through pullRefresh calls in
        // this class.
        xRecyclerView.setPullRefreshEnable(false);

        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequest(page);
    }

    @Override
    public void onResume() {
        // Playback is resumed before the base class resumes, and onPause stops it and clears the
        // adapter cache before its own super call.
        GSYVideoManager.onResume(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        GSYVideoManager.onPause();
        if (mLatelyBrowseBlogAdapter != null) {
            mLatelyBrowseBlogAdapter.clearCache();
        }
        super.onPause();
    }

    /**
     * When getListNeedAutoLand is true the adapter handles the back press first. The return value
     * comes only from backFromWindowFull.
     */
    public boolean backPressed() {
        if (mLatelyBrowseBlogAdapter != null && mLatelyBrowseBlogAdapter.getListNeedAutoLand()) {
            mLatelyBrowseBlogAdapter.onBackPressed();
        }
        return GSYVideoManager.backFromWindowFull(getActivity());
    }

    @Override
    public void onDestroyView() {
        // All players are released and the adapter is torn down before the base view is destroyed.
        GSYVideoManager.releaseAllVideos();
        if (mLatelyBrowseBlogAdapter != null) {
            mLatelyBrowseBlogAdapter.onDestroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemChildClick(View childView, int position) {
        // Child buttons do nothing in edit mode, so a tap there cannot open a post or delete a row
        // while the user is selecting.
        if (mLatelyBrowseBlogAdapter.isEditStatus()) {
            return;
        }
        Blog item = (Blog) getRecyclerAdapter().getItem(position);
        switch (childView.getId()) {
            case R.id.ll_content:
                Blog blog = (Blog) getRecyclerAdapter().getItem(position);
                AppController.startBlogDetailActivity(getActivity(), blog.getId());
                break;
            case R.id.btn_follow:
                UserFollowController follow = UserFollowController.newInstance();
                follow.init(getActivity());
                // The current follow state is passed along so the controller can decide whether to
                // follow or unfollow. The list is later updated by the account broadcast.
                follow.followUser(item.getUserNo(), item.isFollow());
                break;
            case R.id.btn_myself:
                BlogController blogModel = BlogController.newInstance();
                blogModel.init(getActivity());
                blogModel.handleMyBlog(item);
                break;
            case R.id.btn_delete:
                List<String> ids = new ArrayList<>();
                ids.add(item.getId());
                // A single-row delete sends a one-element id list through the same request as a
                // batch delete.
                httpRequestDelete(ids);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mLatelyBrowseBlogAdapter.isEditStatus()) {
            // Outside edit mode a row tap is ignored here. Inside it, the tapped position's
            // selection is toggled and the whole list is redrawn.
            mLatelyBrowseBlogAdapter.toggle(position);
            mLatelyBrowseBlogAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClickEdit() {
        // With an empty list edit mode is never entered, so there is nothing to select.
        if (mLatelyBrowseBlogAdapter.getList().size() == 0) {
            showToast("没有可编辑的数据");
            return;
        }
        if (mLatelyBrowseBlogAdapter.isEditStatus()) {
            // Swiping is enabled only outside edit mode, which keeps a swipe from competing with
            // tap-to-select.
            mItemTouchHelperCallback.setSwipeEnable(true);
            mLatelyBrowseBlogAdapter.setEditStatus(false);
        } else {
            mItemTouchHelperCallback.setSwipeEnable(false);
            mLatelyBrowseBlogAdapter.setEditStatus(true);
        }
    }

    @Override
    public void onClickDelete() {
        List<String> ids = new ArrayList<>();
        Map<Integer, Boolean> maps = mLatelyBrowseBlogAdapter.getToggleMap();
        int count = mLatelyBrowseBlogAdapter.getList().size();
        // Positions 0 to size-1 are looked up in the toggle map, and a missing entry counts as
        // unselected. For example, with 3 rows and a map of {0:true, 2:false}, only row 0's id is
        // sent.
        for (int i = 0; i < count; i++) {
            Boolean b = maps.get(i);
            if (b != null && b) {
                ids.add(mLatelyBrowseBlogAdapter.getItem(i).getId());
            }
        }
        // No request is made when nothing is selected.
        if (ids.isEmpty()) {
            showToast("请选择要删除的数据");
            return;
        }
        httpRequestDelete(ids);
    }

    private void httpRequest(final int page) {
        IHttpBlog.UserBlogListByBrowseTask task = new IHttpBlog.UserBlogListByBrowseTask(page);
        task.setCallback(new HttpResponseHandler<Group<Blog>>() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                setPullLoadFailure(errorMsg);
            }

            @Override
            public void onSuccess(Group<Blog> response) {
                // The page's items and the server's total size go to the base class, which handles
                // paging.
                setPullLoadSuccess(response.getList(), response.getTotalSize());
            }
        });
        task.sendPostJson(TAG);
    }

    private void httpRequestDelete(List<String> ids) {
        IHttpBlog.DeleteBrowseTask task = new IHttpBlog.DeleteBrowseTask(ids);
        task.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog opens on start and closes in onFinish, so it is dismissed
                // whether the request succeeds or fails.
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String response) {
                showToast("删除成功");
                // The selection is cleared before the reload so stale positions do not mark the
                // new rows.
                mLatelyBrowseBlogAdapter.cleanSelect();
                pullRefresh();
            }
        });
        task.sendPostJson(TAG);
    }
}
