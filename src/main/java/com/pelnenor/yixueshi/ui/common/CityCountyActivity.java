/*
 * Lets the user pick a district of the city whose code arrives as the "type" extra, and returns
 * the chosen County under "county" with RESULT_OK. The list is fetched with a POST request, gets a
 * synthetic "全城" entry at index 0, and is shown in a three-column grid beneath a subtitle header.
 * A progress dialog covers the request from onStart to onFinish.
 */
package com.pelnenor.yixueshi.ui.common;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.model.County;
import com.pelnenor.yixueshi.ui.adapter.CountyAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.view.SubtitleView;
import com.pelnenor.yixueshi.widget.GridItemHeaderDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级区域
 */
public class CityCountyActivity extends BaseActivity {

    /**
     * Taken from the "type" extra and passed unchanged to CountyListTask.
     */
    private String mCityCode;
    private CountyAdapter mCategoryAdapter;

    @Override
    protected void initData() {
        mCityCode = getIntent().getStringExtra("type");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("切换区域");
    }

    @Override
    protected void initView() {

        SubtitleView subtitleView = new SubtitleView(this);
        // The header text is fixed and does not depend on mCityCode.
        subtitleView.setTitle("四川省 成都", "当前排名城市");
        subtitleView.showLine();

        mCategoryAdapter = new CountyAdapter(this);
        mCategoryAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                County bean = mCategoryAdapter.getItem(position);
                Intent intent = getIntent();
                intent.putExtra("county", bean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        mCategoryAdapter.addHeaderView(subtitleView);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The span of 3 matches the GridLayoutManager's span count.
        recyclerView.addItemDecoration(new GridItemHeaderDecoration(
                getActivity(),
                3,
                15,
                true, 0, 1));
        recyclerView.setAdapter(mCategoryAdapter);
    }

    @Override
    protected void initLoad() {
        httpRequest();
    }

    private void httpRequest() {
        IHttpCommon.CountyListTask task = new IHttpCommon.CountyListTask(mCityCode);
        task.setCallback(new HttpResponseHandler<List<County>>() {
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
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(List<County> list) {
                // A null body becomes an empty list, so the grid still shows the "全城" entry alone.
                if (list == null) {
                    list = new ArrayList<>();
                }
                // Only the region name is set here, so choosing this entry returns a County with
                // no other fields filled by this code.
                County shopArea = new County();
                shopArea.setRegionName("全城");
                list.add(0, shopArea);
                mCategoryAdapter.setList(list);
            }
        });
        task.sendPost(TAG);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_recyclerview;
    }
}
