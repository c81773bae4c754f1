/*
 * Lists suggested users to invite to answer the question whose id arrives in the "id" extra,
 * filtered by the two category extras "txt_1" and "txt_2". Pages load through a GET of
 * InviteQuestionsListTask under a subtitle header, with pull-to-refresh turned off. Tapping a
 * row's follow button on a user not yet invited posts AnswerInvitationTask. On success the row is
 * marked as invited locally and the list redraws without reloading. This screen subscribes to no
 * broadcasts.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.ConsultationInvitationUserAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.view.SubtitleView;

import java.util.List;

/**
 * 邀请回答用户
 */
public class ConsultationInvitationUserActivity extends BaseListActivity<Account> {

    private String mId;
    private String mCategoryId;
    private String mCategoryMainId;

    @Override
    protected void initData() {
        mId = getIntent().getStringExtra("id");
        mCategoryId = getIntent().getStringExtra("txt_1");
        mCategoryMainId = getIntent().getStringExtra("txt_2");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("邀请回答");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new ConsultationInvitationUserAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);

        SubtitleView subtitleView = new SubtitleView(this);
        subtitleView.setTitle("推荐给您用户", "为您推荐相关的用户");
        subtitleView.showLine();
        recyclerView.setPullRefreshEnable(false);
        recyclerView.addHeaderView(subtitleView);
    }

    @Override
    protected void onInitFixFooterView(LinearLayout fixLayout) {
        super.onInitFixFooterView(fixLayout);
    }

    @Override
    protected void onPullLoad(int curIndex) {
        httpRequest(curIndex);
    }

    @Override
    public void onItemClick(View v, int position) {
        Account item = (Account) getRecyclerAdapter().getItem(position);
    }

    @Override
    public void onItemChildClick(View v, int position) {
        Account item = (Account) getRecyclerAdapter().getItem(position);
        if (v.getId() == R.id.btn_follow) {
            // Rows already marked as invited are skipped, so a second tap sends no duplicate
            // invitation.
            if (!item.isInvitation()) {
                httpRequestInvitation(item);
            }
        }
    }

    private void httpRequest(int curIndex) {
        // Sends the question id, both category ids and the page index. The multi-select screen
        // uses the overload without a question id.
        final IHttpAccount.InviteQuestionsListTask task = new IHttpAccount.InviteQuestionsListTask(mId, mCategoryId, mCategoryMainId, curIndex);
        task.setCallback(new HttpResponseHandler<Group<Account>>() {
            @Override
            public void onFailure(int statusCode, String error_msg) {
                setPullLoadFailure(error_msg);
            }

            @Override
            public void onSuccess(Group<Account> result) {
                setPullLoadSuccess(result.getList(), result.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }

    private void httpRequestInvitation(final Account item) {
        // The item is final so the callback can mark the same Account instance the adapter holds.
        final IHttpConsultation.AnswerInvitationTask task = new IHttpConsultation.AnswerInvitationTask(mId, item.getUserNo());
        task.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // A failed invitation leaves the flag unset, so the button can be tapped again.
                showToast(error_msg);
            }

            @Override
            public void onSuccess(String result) {
                // The flag is only set after the server accepts the invitation. Because this is
                // the adapter's own object, notifyDataSetChanged shows the change without a new
                // request.
                item.setInvitation(true);
                getRecyclerAdapter().notifyDataSetChanged();
            }
        });
        task.sendPost(TAG);
    }

    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
    }
}
