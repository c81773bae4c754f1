/*
 * Lets the user pick several consultation question types from a three-column grid and hands the
 * picks back to the caller. initLoad posts a request for the type list, and on success the list
 * goes into the adapter. Each tap flips that position in the adapter's toggle map. The save menu
 * item collects the toggled items in list order and returns them as the "type" extra with
 * RESULT_OK.
 */
package com.pelnenor.yixueshi.ui.account.expert.enter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.ConsultationQTypeAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专家-成为专家-擅长类型选择
 */
public class ExpertConsultTypeActivity extends BaseActivity {

    /**
     * Holds both the fetched list and the per-position toggle state that clickSave reads back.
     */
    private ConsultationQTypeAdapter mQTypeAdapter;

    @Override
    protected void initActionBar() {
        setToolbarTitle("擅长类型（多选）", R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clickSave();
                return false;
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void initView() {
        mQTypeAdapter = new ConsultationQTypeAdapter(this);
        mQTypeAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mQTypeAdapter.toggle(position);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The grid uses three columns, and GridItemDecoration below is given the same span count
        // of 3.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, true));
        recyclerView.setAdapter(mQTypeAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initLoad() {
        httpRequest();
    }

    private void httpRequest() {
        IHttpAccount.ExpertAqtypeTask task = new IHttpAccount.ExpertAqtypeTask();
        task.setCallback(new HttpResponseHandler<List<KeyValue>>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(List<KeyValue> data) {
                // Null data becomes an empty list, so setList never receives null and the grid
                // simply shows no items.
                List<KeyValue> news = data == null ? new ArrayList<KeyValue>() : data;
                updateUI(news);
            }
        });
        task.sendPost(TAG);
    }

    private void updateUI(List<KeyValue> data) {
        mQTypeAdapter.setList(data);
    }

    /**
     * 确认
     */
    private void clickSave() {
        Map<Integer, Boolean> mapToggle = mQTypeAdapter.getToggleMap();
        List<KeyValue> list = mQTypeAdapter.getList();
        ArrayList<KeyValue> types = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Positions that were never tapped have no map entry and give null, so they count as
            // unselected. For example, with 5 items and taps on positions 0 and 3, types holds
            // items 0 and 3 in that order.
            Boolean toggle = mapToggle.get(i);
            if (toggle != null && toggle) {
                types.add(list.get(i));
            }
        }
        // Reuses the launching intent as the result, so the caller gets its own extras back plus
        // "type". An empty selection still returns RESULT_OK with an empty list.
        Intent data = getIntent();
        data.putParcelableArrayListExtra("type", types);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
