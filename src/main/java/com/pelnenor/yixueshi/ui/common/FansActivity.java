/*
 * Shows a paged list of the accounts that follow the user whose id comes in the launching intent's
 * "id" extra, fetched as the "FANS" relation. The base list calls onPullLoad with a page number,
 * and httpRequest sends a GET task for that page. On success the toolbar title shows the total and
 * the page goes to setPullLoadSuccess. A "com.pelnenor.stage_account" broadcast carrying a user
 * number and a follow flag updates that user's follow state in the adapter. httpRequest reads mId,
 * so it relies on initData having run before any page is loaded.
 */
package com.pelnenor.yixueshi.ui.common;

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
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.UserBasicAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝
 *
 */
public class FansActivity extends BaseListActivity<Account> {

    /**
     * Set in onCreateAdapter; broadcastReceiver checks it for null, so a broadcast handled before
     * the adapter exists changes nothing.
     */
    private UserBasicAdapter mUserBasicAdapter;
    /**
     * User whose fans are listed, sent with every page request; null if the intent has no "id"
     * extra.
     */
    private String mId;

    /**
     * Registers only the "com.pelnenor.stage_account" action, so broadcastReceiver sees no other
     * actions.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> list = new ArrayList<>();
        list.add("com.pelnenor.stage_account");
        return list;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.pelnenor.stage_account":
                // The "id" extra carries the user number and "txt" the new follow state; a missing
                // "txt" counts as not following.
                String userNo = intent.getStringExtra("id");
                boolean isFollow = intent.getBooleanExtra("txt", false);
                if (mUserBasicAdapter != null) {
                    mUserBasicAdapter.refreshUserFollowStatus(userNo, isFollow);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("粉丝");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        // Kept in a field so broadcastReceiver can reach the adapter to update follow status.
        mUserBasicAdapter = new UserBasicAdapter(getActivity());
        return mUserBasicAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        // 设置线性布局
        super.onInitXRecyclerView(xRecyclerView);
        // Vertical and not reversed, so the first item of page one is at the top.
        LinearLayoutManager mLayoutMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        xRecyclerView.setLayoutManager(mLayoutMgr);
    }

    @Override
    protected void onPullLoad(int pageNo) {
        httpRequest(pageNo);
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // The clicked row's Account, looked up by its adapter position.
        Account model = (Account) getRecyclerAdapter().getItem(position);
        switch (view.getId()) {
            case R.id.btn_follow:
                // 关注
                UserFollowController userFollowController = UserFollowController.newInstance();
                userFollowController.init(getActivity());
                // The row's current follow flag is passed as is; this screen changes the row only
                // through refreshUserFollowStatus when the broadcast arrives.
                userFollowController.followUser(model.getUserNo(), model.isFollow());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Account model = (Account) getRecyclerAdapter().getItem(position);
        // Opens the visitor detail screen by the account's user number.
        AppController.startVisitorDetailActivity(getActivity(), model.getUserNo());
    }

    private void httpRequest(int pageNo) {
        // "FANS" picks the relation; the same task class serves the follow and friend lists with
        // "FOLLOW" and "FRIEND".
        IHttpAccount.UserRelationListTask task = new IHttpAccount.UserRelationListTask(mId,
                "FANS", pageNo);
        task.setCallback(new HttpResponseHandler<Group<Account>>() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                // A failure only shows the server's message as a toast.
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(Group<Account> data) {
                // With a total of 25 the title becomes "粉丝 25"; the same total goes to
                // setPullLoadSuccess with the page's list.
                setToolbarTitle("粉丝 " + data.getTotalSize());
                setPullLoadSuccess(data.getList(), data.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }
}
