/*
 * Shows a paged list of the accounts that the user from the intent's "id" extra follows, fetched
 * as the "FOLLOW" relation in the same page flow as the fans list. Each successful page stores the
 * server total in mTotalSize and puts it in the toolbar title. A "com.pelnenor.stage_account"
 * broadcast updates the matching row's follow state. When the listed user is the current user, the
 * broadcast also moves mTotalSize by one and rewrites the title. Page failures go to
 * setPullLoadFailure.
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
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 *
 */
public class FollowActivity extends BaseListActivity<Account> {

    private UserBasicAdapter mUserBasicAdapter;
    private String mId;
    /**
     * Count shown in the title: 0 until the first successful page, then the server total, then
     * moved by one for each broadcast while the list is the user's own.
     */
    private int mTotalSize;

    /**
     * The list holds a single action, the only one broadcastReceiver handles.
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
                String userNo = intent.getStringExtra("id");
                boolean isFollow = intent.getBooleanExtra("txt", false);
                if (mUserBasicAdapter != null) {
                    mUserBasicAdapter.refreshUserFollowStatus(userNo, isFollow);
                }
                // Only the current user's own list changes its count; for anyone else's list the
                // title keeps the server total.
                if (PelnenorUtils.isMyself(mId)) {
                    if (isFollow) {
                        // With a total of 12, a broadcast with isFollow true shows "关注 13" and one with
                        // isFollow false shows "关注 11".
                        mTotalSize = mTotalSize + 1;
                    } else {
                        // Each broadcast counts once, so two broadcasts for the same user move the
                        // count twice.
                        mTotalSize = mTotalSize - 1;
                    }
                    setToolbarTitle("关注 " + mTotalSize);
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
        setToolbarTitle("关注");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        // Kept in a field so broadcastReceiver can update follow status in it.
        mUserBasicAdapter = new UserBasicAdapter(getActivity());
        return mUserBasicAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        // 设置线性布局
        super.onInitXRecyclerView(xRecyclerView);
        LinearLayoutManager mLayoutMgr = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        xRecyclerView.setLayoutManager(mLayoutMgr);
    }

    @Override
    protected void onPullLoad(int pageNo) {
        // The page number is passed straight to the request.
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
                // Sends the row's user number and current follow flag; the row changes here only
                // when the broadcast comes back.
                userFollowController.followUser(model.getUserNo(), model.isFollow());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Account model = (Account) getRecyclerAdapter().getItem(position);
        // Opens the visitor detail screen for the tapped account.
        AppController.startVisitorDetailActivity(getActivity(), model.getUserNo());
    }

    private void httpRequest(int pageNo) {
        // "FOLLOW" selects the accounts this user follows.
        IHttpAccount.UserRelationListTask task = new IHttpAccount.UserRelationListTask(mId,
                "FOLLOW", pageNo);
        task.setCallback(new HttpResponseHandler<Group<Account>>() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                // Unlike a toast, this hands the error to the base list through
                // setPullLoadFailure.
                setPullLoadFailure(errorMsg);
            }

            @Override
            public void onSuccess(Group<Account> data) {
                // Every successful page resets the count to the server total, which replaces any
                // changes made by earlier broadcasts.
                mTotalSize = data.getTotalSize();
                setToolbarTitle("关注 " + data.getTotalSize());
                setPullLoadSuccess(data.getList(), data.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }
}
