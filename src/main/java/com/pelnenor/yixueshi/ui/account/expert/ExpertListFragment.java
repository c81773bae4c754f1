/*
 * Shows a paged vertical list of experts, filtered by the type passed to newInstance and by an
 * optional category set later through setCategory. The base list asks for pages through
 * onPullLoad. httpRequest turns the type, the category ids and the page into an ExpertListTask,
 * then hands the result to setPullLoadSuccess or setPullLoadFailure. Follow changes arrive as
 * "com.pelnenor.stage_account" broadcasts and are pushed into the adapter. Tapping a row, a head
 * image or the follow button opens visitor details, opens an image browser or starts a follow
 * request.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.UserFollowController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.ExpertAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家列表
 */
public class ExpertListFragment extends BaseListFragment<Expert> {

    /**
     * Kept so broadcastReceiver can update follow state in place; it stays null until
     * onCreateAdapter runs, which is why the receiver checks it.
     */
    private ExpertAdapter mExpertAdapter;

    private String mExpertType;

    /**
     * When null, no category filter is sent, because both pid and id stay null in httpRequest.
     */
    private Category mCategory;


    public static ExpertListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);

        ExpertListFragment fragment = new ExpertListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> filterList = new ArrayList<>();
        filterList.add("com.pelnenor.stage_account");
        return filterList;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_account":
                // The "id" extra names the user and the "txt" boolean carries the new follow
                // state, which defaults to false if it is missing.
                String userID = intent.getStringExtra("id");
                boolean follow = intent.getBooleanExtra("txt", false);
                if (null != mExpertAdapter) {
                    mExpertAdapter.refreshUserFollowStatus(userID, follow);
                }
                break;
        }
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Depends on newInstance having stored the "type" argument before the fragment was
        // attached.
        mExpertType = bundle.getString("type");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        mExpertAdapter = new ExpertAdapter(getActivity());
        return mExpertAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        // Swipe-to-refresh is off, so in this class the list reloads only through the pullRefresh
        // call in setCategory.
        xRecyclerView.setPullRefreshEnable(false);
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        xRecyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 20, false, 1));
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequest(page);
    }

    @Override
    public void onItemChildClick(View holder, int position) {
        Expert item = (Expert) getRecyclerAdapter().getItem(position);
        switch (holder.getId()) {
            case R.id.iv_headImg:
                // The image browser takes a list, so the single head image is wrapped in a
                // one-element list and opened at index 0.
                ArrayList<String> images = new ArrayList<>();
                images.add(item.getHeadImg());
                AppController.startImageBrowseActivity(getActivity(), images, 0);
                break;
            case R.id.btn_follow:
                UserFollowController userFollowController = UserFollowController.newInstance();
                userFollowController.init(getActivity());
                // Passes the item's current follow flag, which is not changed here; this class
                // updates the adapter's follow display only when the account broadcast arrives.
                userFollowController.followUser(item.getUserNo(), item.isFollow());
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Expert item = (Expert) getRecyclerAdapter().getItem(position);
        AppController.startVisitorDetailActivity(getActivity(), item.getUserNo());
    }

    private void httpRequest(int page) {
        String pid = null, id = null;
        // A category with an empty pid is top level, so its own id is sent as pid and id stays
        // null. A child category sends its parent as pid and itself as id. Example: {pid "", id
        // "12"} gives pid "12", id null; {pid "12", id "30"} gives pid "12", id "30".
        if (null != mCategory) {
            pid = mCategory.getPid();
            if (TextUtils.isEmpty(pid)) {
                pid = mCategory.getId();
            } else {
                id = mCategory.getId();
            }
        }

        IHttpAccount.ExpertListTask task = new IHttpAccount.ExpertListTask(mExpertType, pid, id, page);
        task.setCallback(new HttpResponseHandler<Group<Expert>>() {
            @Override
            public void onFailure(int statusCode, String resultMsg) {
                setPullLoadFailure(resultMsg);
            }

            @Override
            public void onSuccess(Group<Expert> group) {
                setPullLoadSuccess(group.getList(), group.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }

    public void setCategory(Category category) {
        // The same non-null category, compared with Category.equals, is ignored to avoid a
        // needless reload. Passing null always clears the filter and reloads, even when no
        // category was set.
        if (null != category && category.equals(mCategory)) {
            return;
        }

        mCategory = category;
        pullRefresh();
    }
}
