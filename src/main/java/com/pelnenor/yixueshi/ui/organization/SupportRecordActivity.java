/*
 * Paged list of support records built on BaseListActivity. The base class calls onPullLoad with a
 * page number, and httpRequest sends a GET for that page. On success the page's items and the
 * server-reported total go to setPullLoadSuccess; on failure the message appears as a toast.
 * Pull-to-refresh is turned off, so pages arrive only through the load path.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.OrganizationSupportRecord;
import com.pelnenor.yixueshi.ui.adapter.OrganizationSupportRecordAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;

import java.util.List;

public class SupportRecordActivity extends BaseListActivity<OrganizationSupportRecord> {

    @Override
    protected void initActionBar() {
        setToolbarTitle("明细");
    }

    @Override
    protected List<String> broadcastFilter() {
        // Returns null as the filter list; broadcastReceiver below is empty in any case.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new OrganizationSupportRecordAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView xRecyclerView) {
        super.onInitXRecyclerView(xRecyclerView);
        // With pull-to-refresh disabled, onPullLoad is the only place requests start.
        xRecyclerView.setPullRefreshEnable(false);
        // A vertical, non-reversed list.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onPullLoad(int pageNum) {
        httpRequest(pageNum);
    }

    @Override
    public void onItemClick(View v, int position) {

    }

    @Override
    public void onItemChildClick(View v, int position) {

    }

    /**
     * 获取支持记录
     */
    private void httpRequest(int pageNum) {
        // The page number from the base class is passed straight into the request task.
        IHttpOrganization.GetSupportRecordTask task = new IHttpOrganization.GetSupportRecordTask(pageNum);
        task.setCallback(new HttpResponseHandler<Group<OrganizationSupportRecord>>() {
            @Override
            public void onFailure(int resultCode, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(Group<OrganizationSupportRecord> data) {
                // Hands over the items of this page together with the total count reported by the
                // server.
                setPullLoadSuccess(data.getList(), data.getTotalSize());
            }
        });
        task.sendGet(TAG);
    }
}
