/*
 * Shows all teachers of one organization in a two-column grid under a subtitle header, using the
 * list handling of BaseListActivity. The organization id comes from the launching intent under
 * "id". It is saved and restored under the same key. Each load from the base class's pull-load
 * hook fetches the whole teacher list for that id. Tapping a teacher opens an image browser over
 * every teacher's image, starting at the tapped position.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.Teacher;
import com.pelnenor.yixueshi.ui.adapter.OrganizationTeacherAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.view.SubtitleView;
import com.pelnenor.yixueshi.widget.GridItemHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

public class OrganizationTeacherActivity extends BaseListActivity<Teacher> {

    /**
     * This is the organization whose teachers are listed. It is read in initData and sent with
     * every request.
     */
    private String mOrgId;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Uses the same "id" key as the launching intent, so restore and initData read the id the
        // same way.
        outState.putString("id", mOrgId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mOrgId = savedInstanceState.getString("id");
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mOrgId = intent.getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("全部师资");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new OrganizationTeacherAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // The subtitle header sits above the grid rows and is added through the recycler's header
        // support.
        SubtitleView subtitleView = new SubtitleView(this);
        subtitleView.setTitle("机构师资", "此机构为您提供专业课程");
        subtitleView.showLine();
        recyclerView.addHeaderView(subtitleView);

        // Pull-to-refresh is off, so loading happens only through onPullLoad.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The decoration uses the same span count of 2 as the grid layout above.
        recyclerView.addItemDecoration(new GridItemHeaderDecoration(this, 2, 15, true, 2));
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequest();
    }

    @Override
    protected List<String> broadcastFilter() {
        // Returning null registers no broadcast actions, so broadcastReceiver below has nothing to
        // handle.
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Collects image urls in adapter order, so position picks the same teacher in the browser.
        // For example, tapping the third of five teachers opens the browser at index 2 over five
        // urls.
        List<Teacher> list = getRecyclerAdapter().getList();
        int size = list.size();
        ArrayList<String> urlList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            urlList.add(list.get(i).getImageUrl());
        }
        AppController.startImageBrowseActivity(getActivity(), urlList, position);
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    private void httpRequest() {
        IHttpOrganization.OrgTeacherListTask task = new IHttpOrganization.OrgTeacherListTask(mOrgId);
        task.setCallback(new HttpResponseHandler<List<Teacher>>() {

            @Override
            public void onFailure(int code, String error_msg) {
                // Hands the error message to the base class, which ends the current load as
                // failed.
                setPullLoadFailure(error_msg);
            }

            @Override
            public void onSuccess(List<Teacher> data) {
                // The received list and its size go to the base class, which adds them to the
                // adapter and ends the load.
                setPullLoadSuccess(data, data.size());
            }

        });
        task.sendGet(this);
    }
}
