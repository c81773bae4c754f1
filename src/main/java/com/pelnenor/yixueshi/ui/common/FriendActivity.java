/*
 * Shows a paged list of the friends of the user from the intent's "id" extra, fetched as the
 * "FRIEND" relation through a FriendAdapter. Before loading starts, initLoad tells the adapter
 * whether that user is the current one. After that, page loads follow the same request and result
 * path as the fans and follow lists. A "com.pelnenor.stage_account" broadcast updates one row's
 * follow state. Row taps open the visitor detail, and the follow button goes to
 * UserFollowController.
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
import com.pelnenor.yixueshi.ui.adapter.FriendAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友
 *
 */
public class FriendActivity extends BaseListActivity<Account> {

    /**
     * Created in onCreateAdapter; initLoad uses it without a null check, so the adapter must exist
     * before initLoad runs.
     */
    private FriendAdapter mFriendAdapter;
    /**
     * User whose friends are listed; it also decides the adapter's self flag in initLoad.
     */
    private String mId;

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
                // The "id" extra is the user number and "txt" the new follow state, which defaults
                // to false.
                String userNo = intent.getStringExtra("id");
                boolean isFollow = intent.getBooleanExtra("txt", false);
                if (mFriendAdapter != null) {
                    mFriendAdapter.refreshUserFollowStatus(userNo, isFollow);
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
        setToolbarTitle("好友");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        // Kept in a field so initLoad and broadcastReceiver can reach it.
        mFriendAdapter = new FriendAdapter(getActivity());
        return mFriendAdapter;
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
        // The page number is forwarded unchanged to the request.
        httpRequest(pageNo);
    }

    @Override
    protected void initLoad() {
        // Sets the self flag before delegating to super.initLoad, so the adapter has it in place
        // before the base class starts loading.
        if (PelnenorUtils.isMyself(mId)) {
            mFriendAdapter.setMySelf(true);
        } else {
            mFriendAdapter.setMySelf(false);
        }
        super.initLoad();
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
                // The current follow flag is passed along with the user number.
                userFollowController.followUser(model.getUserNo(), model.isFollow());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Account model = (Account) getRecyclerAdapter().getItem(position);
        // Opens the visitor detail screen for the tapped friend.
        AppController.startVisitorDetailActivity(getActivity(), model.getUserNo());
    }

    private void httpRequest(int pageNo) {
        // "FRIEND" selects the friend relation for the user in mId.
        IHttpAccount.UserRelationListTask task = new IHttpAccount.UserRelationListTask(mId,
                "FRIEND", pageNo);
        task.setCallback(new HttpResponseHandler<Group<Account>>() {
            @Override
            public void onFailure(int errorNo, String errorMsg) {
                // On failure the error message is only shown as a toast.
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(Group<Account> data) {
                // With a total of 8 the title reads "好友 8"; the list and total then go to the base
                // list.
                setToolbarTitle("好友 " + data.getTotalSize());
                setPullLoadSuccess(data.getList(), data.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }
}
