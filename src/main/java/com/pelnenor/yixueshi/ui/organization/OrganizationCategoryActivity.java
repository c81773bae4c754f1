/*
 * Shows the categories handed over by the caller in the list extra as a four-column grid, under a
 * close button and a title. Nothing is loaded over the network. Tapping a category does nothing,
 * and the screen never sets a result.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.CategoryAdapter3;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.widget.GridItemHeaderDecoration;

import java.util.ArrayList;

public class OrganizationCategoryActivity extends BaseActivity {

    private CategoryAdapter3 mCategoryAdapter;
    private ArrayList<Category> mCategories;
    private RecyclerView recycler_view_catg;

    @Override
    protected void initData() {
        // Read in initData because initView passes this list straight to the adapter.
        mCategories = getIntent().getParcelableArrayListExtra("list");
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.ic_nav_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("更多专业");
    }

    @Override
    protected void initView() {
        mCategoryAdapter = new CategoryAdapter3(getActivity());
        mCategoryAdapter.setList(mCategories);
        // Empty handler, so item taps have no effect.
        mCategoryAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });

        recycler_view_catg = findViewById(R.id.recycler_view_catg);
        recycler_view_catg.setNestedScrollingEnabled(false);
        // The layout manager and the decoration on the next line are both given 4 columns; change
        // them together.
        recycler_view_catg.setLayoutManager(new GridLayoutManager(OrganizationCategoryActivity.this, 4));
        recycler_view_catg.addItemDecoration(new GridItemHeaderDecoration(OrganizationCategoryActivity.this, 4, 15, false, 0));
        recycler_view_catg.setAdapter(mCategoryAdapter);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_category;
    }
}
