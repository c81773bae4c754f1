/*
 * Shows star experts in a two-column grid below a subtitle header, fetched page by page. The base
 * list calls onPullLoad with a page number, and httpRequest sends only that page in a
 * StarExpertListTask. It reports the list and total size back through setPullLoadSuccess, or the
 * message through setPullLoadFailure. Tapping a card opens that expert's visitor details; child
 * clicks and broadcasts are not handled.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.ExpertStarAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.view.SubtitleView;
import com.pelnenor.yixueshi.widget.GridItemHeaderDecoration;

import java.util.List;

/**
 * 明星专家页面
 */
public class ExpertListStarActivity extends BaseListActivity<Expert> {

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new ExpertStarAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);

        // The subtitle view is built in code and added as a header, so it scrolls with the grid
        // rather than staying fixed.
        SubtitleView subtitle = new SubtitleView(this);
        subtitle.setTitle("明星专家", "专业明星专家团队");
        subtitle.showLine();

        // Swipe-to-refresh is disabled; pages are requested only through onPullLoad.
        xRecyclerView.setPullRefreshEnable(false);
        xRecyclerView.addHeaderView(subtitle);
        // Two columns here match the column count of 2 passed to GridItemHeaderDecoration on the
        // next line, so change both together.
        xRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        xRecyclerView.addItemDecoration(new GridItemHeaderDecoration(this, 2, 15, true, 0, 2));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("明星专家");
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequest(page);
    }

    @Override
    public void onItemClick(View view, int position) {
        Expert item = (Expert) getRecyclerAdapter().getItem(position);
        AppController.startVisitorDetailActivity(getActivity(), item.getUserNo());
    }

    @Override
    public void onItemChildClick(View holder, int position) {
    }

    private void httpRequest(int page) {
        // The request carries no filter, only the page number.
        IHttpAccount.StarExpertListTask task = new IHttpAccount.StarExpertListTask(page);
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

    @Override
    protected List<String> broadcastFilter() {
        // Returning null subscribes to no broadcast actions, which leaves broadcastReceiver with
        // nothing to handle.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }
}
