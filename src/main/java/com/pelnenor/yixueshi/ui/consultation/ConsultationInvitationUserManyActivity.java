/*
 * A multi-select picker for users to invite to answer a question. It loads suggested users by the
 * category extras "txt_1" and "txt_2" through a GET of InviteQuestionsListTask, with no question
 * id. Each row tap flips that position in the adapter's toggle map and redraws. A fixed footer
 * button collects the user numbers of the selected rows and returns them to the caller as a string
 * ArrayList under "id" with RESULT_OK, then finishes. Selection lives only in the adapter, keyed
 * by position.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.ConsultationInvitationUserManyAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.view.SubtitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邀请回答用户（可多选）
 */
public class ConsultationInvitationUserManyActivity extends BaseListActivity<Account> {

    private String mCategoryId;
    private String mCategoryMainId;
    /**
     * Kept as its concrete type because the footer reads getToggleMap, getList and getItem from
     * it, and row taps call toggle on it.
     */
    private ConsultationInvitationUserManyAdapter mInvitationUserManyAdapter;

    @Override
    protected void initData() {
        mCategoryId = getIntent().getStringExtra("txt_1");
        mCategoryMainId = getIntent().getStringExtra("txt_2");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("邀请回答");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        mInvitationUserManyAdapter = new ConsultationInvitationUserManyAdapter(getActivity());
        return mInvitationUserManyAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);

        SubtitleView subtitleView = new SubtitleView(this);
        subtitleView.setTitle("推荐给您用户", "可选择多个邀请用户来回答此问题");
        subtitleView.showLine();
        recyclerView.setPullRefreshEnable(false);
        recyclerView.addHeaderView(subtitleView);
    }

    @Override
    protected void onInitFixFooterView(LinearLayout fixLayout) {
        super.onInitFixFooterView(fixLayout);
        // The margin (15dp) and the button height (40dp) are converted to pixels for this device.
        // setTextSize(18) is read as 18sp.
        int margin = DensityUtils.dipToPx(getActivity(), 15);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(getActivity(), 40));
        lp.setMargins(margin, margin, margin, margin);
        Button button = new Button(getActivity());
        button.setText("确定并返回");
        button.setBackgroundResource(R.drawable.bg_corner_ffb74d);
        button.setLayoutParams(lp);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(18);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks positions 0 to count-1 and keeps those whose toggle entry is true. With 5
                // rows and positions 1 and 3 toggled on, userIds holds those two user numbers in
                // list order. Untoggled positions have no entry or false, and keys at or beyond
                // count are never read.
                ArrayList<String> userIds = new ArrayList<>();
                Map<Integer, Boolean> toggleMap = mInvitationUserManyAdapter.getToggleMap();
                int count = mInvitationUserManyAdapter.getList().size();
                for (int i = 0; i < count; i++) {
                    // get returns null for a position that was never toggled, so the value is
                    // checked for null before unboxing.
                    Boolean value = toggleMap.get(i);
                    if (value != null && value) {
                        Account item = mInvitationUserManyAdapter.getItem(i);
                        userIds.add(item.getUserNo());
                    }
                }

                // Reuses the launching intent, so the result carries its original extras as well
                // as the new "id" list.
                Intent intent = getIntent();
                intent.putStringArrayListExtra("id", userIds);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        fixLayout.addView(button);
    }

    @Override
    protected void onPullLoad(int curIndex) {
        httpRequest(curIndex);
    }

    @Override
    public void onItemClick(View v, int position) {
        // The redraw after toggling lets each row show its new selection state.
        mInvitationUserManyAdapter.toggle(position);
        mInvitationUserManyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemChildClick(View v, int position) {
    }

    private void httpRequest(int curIndex) {
        final IHttpAccount.InviteQuestionsListTask task = new IHttpAccount.InviteQuestionsListTask(mCategoryId, mCategoryMainId, curIndex);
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

    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
    }
}
