/*
 * Shows certificate images in a three-column grid, using the list of image addresses passed in the
 * "txt" intent extra. Tapping an image opens the image browser on that same list at the tapped
 * position.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.ui.adapter.ImageNineGridAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * 资格证照
 */
public class ExpertLicenseActivity extends BaseActivity {

    //UI
    private ImageNineGridAdapter mImagesAdapter;

    //数据
    private ArrayList<String> mImageList;

    @Override
    protected void initData() {
        // getStringArrayListExtra returns null when the "txt" extra is absent, and both the
        // adapter and the browser receive that same reference.
        mImageList = getIntent().getStringArrayListExtra("txt");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("证件照片");
    }

    @Override
    protected void initView() {
        //图片
        mImagesAdapter = new ImageNineGridAdapter(getActivity(), mImageList);
        mImagesAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passing the full list plus the tapped position makes the browser open on the
                // tapped image.
                AppController.startImageBrowseActivity(getActivity(), mImageList, position);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three images are laid out per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, true));
        recyclerView.setAdapter(mImagesAdapter);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    protected int onBindLayoutResId() {
        // A shared layout that only needs a view with the id recycler_view.
        return R.layout.activity_recyclerview;
    }

}
