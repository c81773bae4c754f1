/*
 * Shows a three-column grid of stages fetched from the server and lets the user toggle each stage
 * by tapping it. initView builds the StageAdapter and the grid. initLoad issues a GET for the
 * stage list, and on success that list is put into the adapter; on failure the response body is
 * shown as a toast. The close icon in the toolbar finishes the activity.
 */
package com.pelnenor.yixueshi.ui.common;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.Stage;
import com.pelnenor.yixueshi.ui.adapter.StageAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.List;

public class StageActivity extends BaseActivity {
    /**
     * Created in initView and written to by the success callback, so it must exist before the
     * stage list arrives.
     */
    private StageAdapter mStageAdapter;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("选择阶段", R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        mStageAdapter = new StageAdapter(this);
        mStageAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // A tap only flips that item's selection inside the adapter, and nothing is sent
                // to the server.
                mStageAdapter.toggle(position);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three spans here match the column count given to GridItemDecoration below, keeping the
        // spacing aligned with the columns.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, true));
        recyclerView.setAdapter(mStageAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {
        httpRequest();
    }

    private void httpRequest() {
        IHttpOrganization.GetStage getStageTask = new IHttpOrganization.GetStage();
        getStageTask.setCallback(new HttpResponseHandler<List<Stage>>() {
            @Override
            public void onFailure(int statusCode, String responseBody) {
                // The failure body is shown as a toast, and the grid keeps whatever list it
                // already had.
                showToast(responseBody);
            }

            @Override
            public void onSuccess(List<Stage> object) {
                // Replaces the adapter's contents with the full list from the server.
                mStageAdapter.setList(object);
            }
        });
        getStageTask.sendGet(TAG);
    }
}
