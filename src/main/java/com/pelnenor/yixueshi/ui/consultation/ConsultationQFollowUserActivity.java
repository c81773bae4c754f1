/*
 * Lists the accounts that FollowProblemUserTask returns for the id in the launching intent's "id"
 * extra, one page per onPullLoad call, sent as a POST. Each successful page also rewrites the
 * toolbar title with the total count. The follow button on a row toggles following through
 * UserFollowController. A broadcast on accounts carrying a user id and a boolean updates that
 * user's follow status in the adapter.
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

public class ConsultationQFollowUserActivity extends BaseListActivity<Account> {

    private String mId;
    private UserBasicAdapter mUserBasicAdapter;

    @Override
    protected void initData() {
        // Read once; a missing extra leaves mId null, and it is passed to every request as it is.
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
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        xRecyclerView.setPullRefreshEnable(false);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onPullLoad(int pageIndex) {
        httpRequest(pageIndex);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemChildClick(View view, int position) {
        Account account = (Account) getRecyclerAdapter().getItem(position);
        // Only the follow button acts; other child clicks are ignored.
        if (view.getId() == R.id.btn_follow) {
            UserFollowController followController = UserFollowController.newInstance();
            followController.init(getActivity());
            // Passes the row's current follow flag with the user number; the row itself changes
            // only through the account broadcast handled below, not here.
            followController.followUser(account.getUserNo(), account.isFollow());
        }
    }

    private void httpRequest(int page) {
        IHttpConsultation.FollowProblemUserTask task = new IHttpConsultation.FollowProblemUserTask(mId, page);
        task.setCallback(new HttpResponseHandler<Group<Account>>() {
            @Override
            public void onFailure(int code, String message) {
                setPullLoadFailure(message);
            }

            @Override
            public void onSuccess(Group<Account> result) {
                // The title becomes the fixed label plus the total, e.g. a total of 12 appends "
                // 12"; it is rewritten on every successful page.
                setToolbarTitle("关注 " + result.getTotalSize());
                setPullLoadSuccess(result.getList(), result.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }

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
                String userId = intent.getStringExtra("id");
                // The boolean under "txt" is the status to apply and is false when absent; the
                // adapter applies it to the row of the user in "id".
                boolean status = intent.getBooleanExtra("txt", false);
                if (mUserBasicAdapter != null) {
                    mUserBasicAdapter.refreshUserFollowStatus(userId, status);
                }
                break;
        }
    }
}
