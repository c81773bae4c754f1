/*
 * Lists the users attached to the consultation whose id arrives in the "id" extra, loading each
 * page with a POST through FollowConsultationUserListTask and showing the server's total in the
 * toolbar title. Tapping a row's follow button hands the user number and current follow flag to
 * UserFollowController. Follow changes come back as "com.pelnenor.stage_account" broadcasts
 * carrying a user id and a flag, which are passed to the adapter kept in mUserBasicAdapter.
 * Pull-to-refresh is turned off, so pages arrive through onPullLoad.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.UserFollowController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.UserBasicAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注者
 */
public class ConsultationFollowUserActivity extends BaseListActivity<Account> {

    private String mId;
    /**
     * Kept as its concrete type so broadcastReceiver can call refreshUserFollowStatus. It is only
     * assigned in onCreateAdapter, so it stays null until the adapter exists, which is why the
     * receiver checks it.
     */
    private UserBasicAdapter mUserBasicAdapter;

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
        mUserBasicAdapter = new UserBasicAdapter(getActivity());
        return mUserBasicAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onPullLoad(int curIndex) {
        // curIndex comes from the base list class and is sent as the page index of the request.
        httpRequest(curIndex);
    }

    @Override
    public void onItemClick(View v, int position) {
    }

    @Override
    public void onItemChildClick(View v, int position) {
        Account item = (Account) getRecyclerAdapter().getItem(position);
        if (v.getId() == R.id.btn_follow) {
            UserFollowController followController = UserFollowController.newInstance();
            followController.init(getActivity());
            // The row's current flag goes to the controller and this method leaves the item
            // unchanged; the list redraws the new state when an account broadcast reaches
            // broadcastReceiver.
            followController.followUser(item.getUserNo(), item.isFollow());
        }
    }

    private void httpRequest(int curIndex) {
        final IHttpConsultation.FollowConsultationUserListTask task = new IHttpConsultation.FollowConsultationUserListTask(mId, curIndex);
        task.setCallback(new HttpResponseHandler<Group<Account>>() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                setPullLoadFailure(error_msg);
            }

            @Override
            public void onSuccess(Group<Account> result) {
                // The title is rewritten after every page with the server's total, so a total of
                // 12 reads "关注 12".
                setToolbarTitle("关注 " + result.getTotalSize());
                // The total lets the base list class know how many rows exist in all.
                setPullLoadSuccess(result.getList(), result.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> filters = new ArrayList<>();
        filters.add("com.pelnenor.stage_account");
        return filters;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            //账号相关
            case "com.pelnenor.stage_account": {
                String id = intent.getStringExtra("id");
                // The "txt" extra carries the new follow flag; when it is missing the user is
                // treated as not followed.
                boolean isFollow = intent.getBooleanExtra("txt", false);
                if (mUserBasicAdapter != null) {
                    mUserBasicAdapter.refreshUserFollowStatus(id, isFollow);
                }
            }
            break;
        }
    }
}
