/*
 * Lets the user pick one category from a server-fetched list and returns it under "category" on
 * the launching intent with RESULT_OK. The "type" extra read in initData sets the mode. In
 * SELECT_CATEGORY_ALL mode the toolbar gets an extra menu that returns RESULT_OK without choosing
 * a category. In that mode and in SELECT_CATEGORY_SUB_ALL, updateUI puts a synthetic "全部" child at
 * the head of each parent's detail list. initLoad starts the request, and its success callback
 * passes the response to updateUI, which fills the adapter.
 */
package com.pelnenor.yixueshi.ui.common;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.responsebean.CategoryResponse;
import com.pelnenor.yixueshi.ui.adapter.CategoryAdapter4;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.List;

/**
 * 分类
 */
public class CategoryActivity extends BaseActivity {

    /**
     * Defaults to SELECT_CATEGORY_ALL when the "type" extra is absent. initActionBar and updateUI
     * both branch on it, so initData must run before either of them.
     */
    private int mSelectMode;
    private CategoryAdapter4 mCategoryAdapter;

    @Override
    protected void initData() {
        mSelectMode = getIntent().getIntExtra("type", PelnenorConstants.SELECT_CATEGORY_ALL);
    }

    @Override
    protected void initActionBar() {
        if (mSelectMode == PelnenorConstants.SELECT_CATEGORY_ALL) {
            setToolbarTitle("选择分类", R.mipmap.ic_nav_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }, R.menu.txt_all_category, new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The launching intent goes back as it arrived, so this result holds no
                    // "category" extra unless the incoming intent already carried one.
                    Intent intent = getIntent();
                    setResult(RESULT_OK, intent);
                    finish();
                    return false;
                }
            });
        } else {
            setToolbarTitle("选择分类", R.mipmap.ic_nav_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void initView() {
        mCategoryAdapter = new CategoryAdapter4(this);
        mCategoryAdapter.setOnChildItemClickListener(new CategoryAdapter4.ItemChildClickListener() {
            @Override
            public void onItemClick(Category category) {
                // An entry with an empty id has its pid and pname moved into id and name, and its
                // parent fields are cleared, so the result names the parent category. updateUI's
                // "全部" rows are built with the parent's id and name as their last two constructor
                // arguments. For example, a "全部" row under parent id 5 comes back with id 5. The
                // change is made on the adapter's own object.
                if (TextUtils.isEmpty(category.getId())) {
                    category.setId(category.getPid());
                    category.setName(category.getPname());
                    category.setPid(null);
                    category.setPname(null);
                }

                // The chosen category is added to the launching intent, so extras the caller sent
                // are returned alongside it.
                Intent intent = getIntent();
                intent.putExtra("category", category);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 10, false));
        recyclerView.setAdapter(mCategoryAdapter);
    }

    @Override
    protected void initLoad() {
        httpRequestCategory();
    }

    private void httpRequestCategory() {
        IHttpCommon.GetCategoryTask task = new IHttpCommon.GetCategoryTask();
        task.setCallback(new HttpResponseHandler<CategoryResponse>() {

            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onSuccess(CategoryResponse responseBean) {
                updateUI(responseBean);
            }
        });
        task.sendGet(TAG);
    }

    private void updateUI(CategoryResponse categoryResponse) {
        // A null response leaves the list as it is, with no message shown.
        if (categoryResponse == null) return;
        List<Category> categories = categoryResponse.getAllCategoryList();
        // Each parent gets one new row at index 0 of its detail list, built from that parent's id
        // and name, so three parents yield three extra rows. The response's lists are changed in
        // place before they reach the adapter.
        if (mSelectMode == PelnenorConstants.SELECT_CATEGORY_ALL || mSelectMode == PelnenorConstants.SELECT_CATEGORY_SUB_ALL) {
            // 添加全部分类到里面
            int size = categories.size();
            for (int i = 0; i < size; i++) {
                Category category = categories.get(i);
                List<Category> categoryList = category.getDetailList();
                Category allCategory = new Category(null, null, "全部", category.getId(), category.getName());
                categoryList.add(0, allCategory);
            }
        }

        mCategoryAdapter.setList(categories);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_recyclerview;
    }
}
