/*
 * Lists the users who liked one blog, page by page, using IHttpBlog.LikeUserTask keyed by the "id"
 * extra. Tapping a row opens that user's visitor page, and the follow button sends a follow
 * request through UserFollowController. Broadcasts with the "com.pelnenor.stage_account" action
 * update the matching row's follow state in the adapter, so the list reflects follow changes
 * without reloading.
 */
package com.pelnenor.yixueshi.ui.blog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.UserFollowController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpBlog;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.UserBasicAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态点赞记录: the users who liked the blog in the "id" extra.
 */
public class BlogLikedActivity extends BaseListActivity<Account> {

    /**
     * Blog id from the "id" extra; read once in initData and sent with every page request.
     */
    private String mId;
    /**
     * Kept beside getRecyclerAdapter so the broadcast handler can call refreshUserFollowStatus;
     * null until onCreateAdapter has run.
     */
    private UserBasicAdapter mUserBasicAdapter;

    @Override
    protected void initData() {
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("点赞");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        mUserBasicAdapter = new UserBasicAdapter(getActivity());
        return mUserBasicAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // Pull-to-refresh is off, so pages arrive only through onPullLoad.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onPullLoad(int curIndex) {
        IHttpBlog.LikeUserTask task = new IHttpBlog.LikeUserTask(mId, curIndex);
        task.setCallback(new HttpResponseHandler<Group<Account>>() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                setPullLoadFailure(error_msg);
            }

            @Override
            public void onSuccess(Group<Account> result) {
                // The title carries the total count, so 12 likers give "点赞 12". It is rewritten on
                // every page that arrives.
                setToolbarTitle("点赞 " + result.getTotalSize());
                // The page and the total go back to the base list, which owns paging state.
                setPullLoadSuccess(result.getList(), result.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }

    @Override
    public void onItemClick(View v, int position) {
        Account item = (Account) getRecyclerAdapter().getItem(position);
        AppController.startVisitorDetailActivity(getActivity(), item.getUserNo());
    }

    @Override
    public void onItemChildClick(View v, int position) {
        Account item = (Account) getRecyclerAdapter().getItem(position);
        if (v.getId() == R.id.btn_follow) {
            UserFollowController followController = UserFollowController.newInstance();
            followController.init(getActivity());
            // Passes the row's current follow flag along with its user number.
            followController.followUser(item.getUserNo(), item.isFollow());
        }
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> filters = new ArrayList<>();
        filters.add("com.pelnenor.stage_account");
        return filters;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        // The adapter null check covers a broadcast that arrives before onCreateAdapter has run.
        // The "id" extra picks the user, and "txt" carries the follow flag, which is false when
        // missing.
        if ("com.pelnenor.stage_account".equals(intent.getAction()) && mUserBasicAdapter != null) {
            mUserBasicAdapter.refreshUserFollowStatus(intent.getStringExtra("id"), intent.getBooleanExtra("txt", false));
        }
    }
}
