/*
 * Builds a screen with two three-column image grids and a logo row, each grid backed by its own
 * UploadImageAdapter holding image path strings. Tapping an empty banner cell opens an action
 * sheet that starts either the multi-photo picker (request 205) or the camera (request 206).
 * onActivityResult appends the returned paths to the banner adapter's list and refreshes the grid.
 * Tapping a filled cell in either grid opens the image browser on that one path, and a child-view
 * click removes the cell. The logo row reuses the same two request codes, and onActivityResult
 * does not tell the two sources apart.
 */
package com.pelnenor.yixueshi.ui.organization.enter;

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
import java.util.List;

@Deprecated
public class OrganizationEnterUploadPhotoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Adapter for the banner grid, and the only adapter that onActivityResult writes picked or
     * captured paths into.
     */
    private UploadImageAdapter mBannerAdapter;
    /**
     * Adapter for the teacher grid; onActivityResult never adds to it.
     */
    private UploadImageAdapter mTeacherAdapter;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_enter_upload_photo;
    }

    @Override
    protected void initActionBar() {
        // Both toolbar listeners are empty, and returning false from the menu listener reports the
        // save click as not handled.
        setToolbarTitle("机构图片内容", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, R.menu.txt_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mBannerAdapter = new UploadImageAdapter(getActivity());
        // A click on a child view inside a cell removes that cell's path, using the adapter
        // position that RecyclerViewAdapter passes in.
        mBannerAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, final int position) {
                mBannerAdapter.removeItem(position);
            }
        });
        mBannerAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String item = mBannerAdapter.getItem(position);
                // TextUtils.isEmpty treats a null path and an empty path alike, and either one is
                // handled as the add cell: it opens the source sheet instead of the browser.
                if (TextUtils.isEmpty(item)) {
                    final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                    dialog.setTitle("LOGO");
                    dialog.addSheetItem("手机相册", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The sheet is dismissed before the picker starts, so it is not left
                            // open under the picker.
                            dialog.dismiss();
                            PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                            // Up to 9 photos per pick, and the results are appended, so repeated
                            // picks keep growing the banner list with no cap here.
                            builder.setPhotoCount(9);
                            builder.setShowCamera(true);
                            // Request code 205 marks a picker result, whose extra holds a list of
                            // paths.
                            builder.start(getActivity(), 205);
                        }
                    });
                    dialog.addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            dialog.dismiss();
                            // Request code 206 marks a camera result, whose extra under the same
                            // key holds a single path string.
                            PhotoCamera.builder().start(getActivity(), 206);
                        }
                    });
                    dialog.show();
                } else {
                    // The browser gets a one-element list that starts at index 0, so only the
                    // tapped image is shown, not the whole grid.
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item);
                    AppController.startImageBrowseActivity(getActivity(), list, 0);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_banner);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The decoration gets the same span count of 3 as the layout manager; keep the two in step
        // if the column count changes.
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, false));
        recyclerView.setAdapter(mBannerAdapter);

        mTeacherAdapter = new UploadImageAdapter(getActivity());
        mTeacherAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, final int position) {
                mTeacherAdapter.removeItem(position);
            }
        });
        mTeacherAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String item = mTeacherAdapter.getItem(position);
                if (TextUtils.isEmpty(item)) {
                    // An empty teacher cell only shows a toast; no picker is started for this
                    // grid.
                    showToast("添加");
                } else {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(item);
                    AppController.startImageBrowseActivity(getActivity(), list, 0);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_teacher);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, false));
        recyclerView.setAdapter(mTeacherAdapter);

        // Registers the logo row with onClick below.
        findViewById(R.id.rl_logo).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            startActivity(new Intent(getActivity(), OrganizationEnterStep2Activity.class));
        } else if (id == R.id.rl_logo) {
            final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
            dialog.setTitle("修改个人头像");
            dialog.addSheetItem("手机相册", new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    dialog.dismiss();
                    PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                    // One photo here, unlike the banner grid's 9, but the same request code 205,
                    // so onActivityResult appends the result to the banner list.
                    builder.setPhotoCount(1);
                    builder.setShowCamera(true);
                    builder.start(getActivity(), 205);
                }
            });
            dialog.addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    dialog.dismiss();
                    PhotoCamera.builder().start(getActivity(), 206);
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves both lists untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 205) {
                ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                List<String> collectionList = mBannerAdapter.getList();
                // addAll appends the picked paths in order after the existing banner items.
                collectionList.addAll(list);
            } else if (requestCode == 206) {
                // The camera returns one path string under the same key, which is added at the
                // end.
                String image = data.getStringExtra("SELECTED_PHOTOS");
                List<String> collectionList = mBannerAdapter.getList();
                collectionList.add(image);
            }
            // The list returned by getList is changed in place, so this call is what redraws the
            // grid; it runs for every OK result, whatever the request code.
            mBannerAdapter.notifyDataSetChanged();
        }
    }
}
