/*
 * Lets the user manage up to nine license photos in a three-column grid. It starts from the paths
 * passed in under "images", adds new ones from the gallery or camera, removes one on a child click
 * and opens a browser for an existing one. The save menu item returns the adapter's list under
 * "images" with RESULT_OK, which ExpertEnterStep3Activity reads for request 207. Closing the page
 * any other way sets no result here.
 */
package com.pelnenor.yixueshi.ui.account.expert.enter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.qualedex.component.photopicker.PhotoCamera;
import com.qualedex.component.photopicker.PhotoPicker;
import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.ui.adapter.UploadImageAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;

import java.util.ArrayList;

/**
 * 成为专家-上传执业证件页
 */
public class ExpertEnterUploadLicenseActivity extends BaseActivity {

    private UploadImageAdapter mImagesAdapter;
    /**
     * Paths from the caller, either local files or URLs, used as the adapter's initial list.
     */
    private ArrayList<String> mImages;

    @Override
    protected void initData() {
        mImages = getIntent().getStringArrayListExtra("images");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("证件照片", R.menu.txt_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Sends back the adapter's list with all additions and deletions; the cast
                // requires getList to return an ArrayList.
                ArrayList<String> images = (ArrayList<String>) mImagesAdapter.getList();
                // The incoming intent is reused as the result intent, so its original "images"
                // extra is overwritten.
                final Intent intent = getIntent();
                intent.putExtra("images", images);
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }
        });
    }

    protected int onBindLayoutResId() {
        return R.layout.activity_expert_enter_upload_license;
    }

    protected void initView() {
        mImagesAdapter = new UploadImageAdapter(getActivity());
        mImagesAdapter.setList(mImages);
        // Caps the grid at nine photos, the same number used to size the gallery request below.
        mImagesAdapter.setMaxCount(9);
        mImagesAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // 删除
                mImagesAdapter.getList().remove(position);
                mImagesAdapter.notifyDataSetChanged();
            }
        });
        mImagesAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final String item = mImagesAdapter.getItem(position);
                // An empty item opens the photo choices; a non-empty item is a photo and opens the
                // browser.
                if (TextUtils.isEmpty(item)) {
                    final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                    dialog.setTitle("证件照片");
                    dialog.addSheetItem("手机相册", new ActionSheetDialog.OnSheetItemClickListener() {
                        @SuppressWarnings("ResultOfMethodCallIgnored")
                        @Override
                        public void onClick(int which) {
                            dialog.dismiss();
                            PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                            // Asks for at most the remaining slots: with 4 photos shown, the
                            // gallery allows 5 more.
                            builder.setPhotoCount(9 - mImagesAdapter.getRealCount());
                            builder.setShowCamera(true);
                            builder.start(getActivity(), 205);
                        }
                    });
                    dialog.addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            dialog.dismiss();
                            // The camera adds one photo, returned under request 206.
                            PhotoCamera.builder().start(getActivity(), 206);
                        }
                    });
                    dialog.show();
                } else {
                    // 浏览图片
                    ArrayList<String> images = new ArrayList<>();
                    // The browser is given only this one photo and starts at index 0.
                    images.add(item);
                    AppController.startImageBrowseActivity(getActivity(), images, 0);
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Three columns, matching the column count given to the item decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, false));
        recyclerView.setAdapter(mImagesAdapter);
    }

    protected void initLoad() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 205) {
                // 获取图片列表
                ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                // New gallery paths are appended after the existing ones, and the grid is redrawn.
                mImagesAdapter.getList().addAll(list);
                mImagesAdapter.notifyDataSetChanged();
            } else if (requestCode == 206) {
                // 拍照返回结果
                String filename = data.getStringExtra("SELECTED_PHOTOS");
                // The camera path is appended at the end, like gallery results.
                mImagesAdapter.getList().add(filename);
                mImagesAdapter.notifyDataSetChanged();
            }
        }
    }
}
