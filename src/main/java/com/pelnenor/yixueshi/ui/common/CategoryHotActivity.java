/*
 * A two-pane category browser: a vertical list of parent categories on the left, and a
 * three-column grid of the selected parent's children under a title header. The fetched list gets
 * a synthetic "热门" parent at index 0 whose children are the hot categories, and it starts
 * selected. Each selection runs updateSubItem, which rebuilds the grid and sets the title. For any
 * parent other than index 0 it also appends a trailing "全部分类" cell. A grid tap opens the
 * organization list through AppController, either for the tapped child or, on that trailing cell,
 * for the selected parent. The toolbar's service item starts the contact-service screen.
 */
package com.pelnenor.yixueshi.ui.common;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.responsebean.CategoryResponse;
import com.pelnenor.yixueshi.ui.adapter.CategoryAdapter2;
import com.pelnenor.yixueshi.ui.adapter.CategoryAdapter3;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部分类
 */
public class CategoryHotActivity extends BaseActivity {

    /**
     * The left-pane adapter. Its selected index is the state shared by updateSubItem and the grid
     * click handler.
     */
    private CategoryAdapter2 mPAdapter;
    private CategoryAdapter3 mCAdapter;
    /**
     * Header title, set to the selected parent's name on every rebuild of the grid.
     */
    private TextView tv_title;

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("全部分类", R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.service, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.nav_service) {
                    // 客服
                    AppController.startContactService(getActivity());
                }

                return false;
            }
        });
    }

    @Override
    protected void initView() {
        mPAdapter = new CategoryAdapter2(getActivity());
        mPAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The index is stored before updateSubItem runs, because that method reads it back
                // through getSelectItem and getSelectedIndex.
                mPAdapter.setSelectedIndex(position);
                mPAdapter.notifyDataSetChanged();
                updateSubItem();
            }
        });

        RecyclerView recyclerViewP = findViewById(R.id.recycler_view_p);
        recyclerViewP.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewP.setHasFixedSize(true);
        recyclerViewP.setAdapter(mPAdapter);

        // 顶部的标题
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_category_title, null);
        tv_title = headerView.findViewById(R.id.tv_title);
        tv_title.setText("");
        mCAdapter = new CategoryAdapter3(getActivity());
        mCAdapter.addHeaderView(headerView);
        mCAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The trailing "全部分类" cell exists only when the selected index is not 0, so both
                // conditions together single it out. For example, a parent with 4 children gives a
                // list of 5, and position 4 opens the selected parent itself. Under "热门", the last
                // position falls to the else branch and opens that child.
                if (position == (mCAdapter.getList().size() - 1) && mPAdapter.getSelectedIndex() != 0) {
                    Category category = mPAdapter.getSelectItem();
                    AppController.startOrganizationListActivity(getActivity(), category);
                } else {
                    Category category = mCAdapter.getItem(position);
                    AppController.startOrganizationListActivity(getActivity(), category);
                }
            }
        });

        RecyclerView recyclerViewC = findViewById(R.id.recycler_view_c);
        recyclerViewC.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerViewC.setHasFixedSize(true);
        recyclerViewC.setAdapter(mCAdapter);
    }

    @Override
    protected void initLoad() {
        httpRequestCategory();
    }

    private void updateSub(CategoryResponse responseBean) {
        // 插入热门
        Category hot = new Category();
        hot.setName("热门");
        hot.setDetailList(responseBean.getHotCategoryList());
        List<Category> list = responseBean.getAllCategoryList();
        list.add(0, hot);
        mPAdapter.setList(list);
        // Selection resets to "热门" and the grid is filled immediately, before any tap.
        mPAdapter.setSelectedIndex(0);
        updateSubItem();
    }

    private void updateSubItem() {
        Category category = mPAdapter.getSelectItem();
        // The children are copied into a new list, so appending the trailing cell leaves the
        // parent's own detail list untouched for later selections.
        List<Category> list = new ArrayList<>();
        list.addAll(category.getDetailList());
        if (mPAdapter.getSelectedIndex() != 0) {
            // The trailing cell carries the selected parent's getPid() and getPname() as its last
            // two constructor arguments.
            list.add(new Category(null, null, "全部分类", category.getPid(), category.getPname()));
        }
        tv_title.setText(category.getName());
        mCAdapter.setList(list);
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
                updateSub(responseBean);
            }
        });
        task.sendGet(TAG);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_category;
    }
}
