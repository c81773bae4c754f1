/*
 * A multi-select grid of the child categories of the category passed in under "category", fetched
 * by that category's id. A tap toggles the position in the adapter's toggle map. The save menu
 * collects every position whose map value is true, in list order, and returns those items as a
 * parcelable array list under "category" with RESULT_OK. A progress dialog is shown from the
 * request's onStart until onFinish.
 */
package com.pelnenor.yixueshi.ui.common;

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
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.CategoryAdapter5;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择分类
 */
public class CategoryLevelActivity extends BaseActivity {

    /**
     * Read from the "category" extra. httpRequestCategory calls getId() on it, so launching
     * without this extra fails when loading starts.
     */
    private Category mCategory;
    private CategoryAdapter5 mCategoryAdapter;

    @Override
    protected void initData() {
        mCategory = getIntent().getParcelableExtra("category");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("选择分类", R.mipmap.ic_nav_close, new View.OnClickListener() {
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
    protected void initView() {
        mCategoryAdapter = new CategoryAdapter5(this);
        mCategoryAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mCategoryAdapter.toggle(position);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, true));
        recyclerView.setAdapter(mCategoryAdapter);
    }

    @Override
    protected void initLoad() {
        httpRequestCategory();
    }

    private void httpRequestCategory() {
        IHttpCommon.GetCategory2LevelTask task = new IHttpCommon.GetCategory2LevelTask(mCategory.getId());
        task.setCallback(new HttpResponseHandler<List<Category>>() {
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
            public void onSuccess(List<Category> categories) {
                // A null body becomes an empty list, so the grid is cleared and clickSave finds
                // nothing to return.
                if (categories == null) {
                    categories = new ArrayList<>();
                }
                updateUI(categories);
            }
        });
        task.sendGet(TAG);
    }

    private void updateUI(List<Category> categories) {
        mCategoryAdapter.setList(categories);
    }

    private void clickSave() {
        // Keys are adapter positions. A missing key and a false value both mean not selected,
        // which is why the null check comes before unboxing.
        Map<Integer, Boolean> mapToggle = mCategoryAdapter.getToggleMap();
        List<Category> dataList = mCategoryAdapter.getList();
        ArrayList<Category> categoryList = new ArrayList<>();
        // Positions are walked in list order. For example, toggles {0:true, 2:false, 3:true} over
        // four items return items 0 and 3.
        for (int i = 0; i < dataList.size(); i++) {
            Boolean selected = mapToggle.get(i);
            if (selected != null && selected) {
                categoryList.add(dataList.get(i));
            }
        }

        // The launching intent is reused, so its incoming single "category" extra is overwritten
        // by the list under the same key.
        Intent intent = getIntent();
        intent.putParcelableArrayListExtra("category", categoryList);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_recyclerview;
    }
}
