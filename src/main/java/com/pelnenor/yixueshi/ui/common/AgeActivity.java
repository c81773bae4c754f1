/*
 * Shows three fixed age ranges in a three-column grid, where tapping a cell toggles its selection
 * in the adapter. All data is built locally in initView, so initData and initLoad stay empty and
 * nothing is fetched. The toolbar has a close button that finishes the screen and a menu from
 * R.menu.txt_save whose handler returns false.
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
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.AgeAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择年龄
 */
public class AgeActivity extends BaseActivity {

    private AgeAdapter mAdapter;

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("选择年龄", R.mipmap.ic_nav_close, new View.OnClickListener() {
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
        // Keys run from "1" to "3" in display order, so position 0 holds key "1" and label "0-3岁".
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("1", "0-3岁"));
        list.add(new KeyValue("2", "3-12岁"));
        list.add(new KeyValue("3", "12岁以上"));
        mAdapter = new AgeAdapter(this);
        // A tap only toggles that position inside the adapter; nothing is sent back to the caller
        // from here.
        mAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mAdapter.toggle(position);
            }
        });
        mAdapter.setList(list);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // The span count of 3 matches the 3 passed to GridItemDecoration, so the three entries
        // fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, true));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_recyclerview;
    }
}
