/*
 * Composes and publishes a picture post: text, up to nine pictures from the album or camera shown
 * in a three-column grid, and an optional category. Publishing first checks the text and picture
 * count, then uploads the local files through FileUploadController. Next it sends the returned
 * image addresses, the text, the category and the stored province and city in a PublishTask. On
 * success it broadcasts a blog change and closes. The adapter's list of local paths is the shared
 * state read by the grid, the picker limit and the upload.
 */
package com.pelnenor.yixueshi.ui.blog;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualedex.component.photopicker.PhotoCamera;
import com.qualedex.component.photopicker.PhotoPicker;
import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.FileUploadController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpBlog;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.ui.adapter.UploadImageAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布图片动态: text, up to nine pictures and a category; pictures are uploaded first.
 */
public class BlogPublishImgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes told apart in onActivityResult; each screen started for a result uses one of
     * them.
     */
    private static final int REQUEST_CATEGORY = 99;
    private static final int REQUEST_ALBUM = 205;
    private static final int REQUEST_CAMERA = 206;
    /**
     * Picture cap: the adapter is given it, and the album picker is asked only for the slots still
     * free.
     */
    private static final int MAX_COUNT = 9;

    private EditText et_content;
    private TextView btn_category;
    private UploadImageAdapter mImagesAdapter;
    /**
     * Null until a category is chosen; clickPublish does not require one, so PublishTask may
     * receive null.
     */
    private Category mCategory;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_blog_publish_img;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("发布动态", R.menu.txt_publish, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clickPublish();
                return true;
            }
        });
    }

    @Override
    protected void initView() {
        et_content = (EditText) findViewById(R.id.et_content);
        btn_category = (TextView) findViewById(R.id.btn_category);
        btn_category.setOnClickListener(this);

        mImagesAdapter = new UploadImageAdapter(getActivity());
        // Starts empty; this list of local paths is what the grid shows, what picker results are
        // appended to and what gets uploaded.
        mImagesAdapter.setList(new ArrayList<String>());
        mImagesAdapter.setMaxCount(MAX_COUNT);
        mImagesAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                // 删除
                mImagesAdapter.getList().remove(position);
                // A full redraw is used because removing one path shifts every later position.
                mImagesAdapter.notifyDataSetChanged();
            }
        });
        mImagesAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String item = mImagesAdapter.getItem(position);
                // A position whose item is empty opens the source chooser; a real path opens the
                // image browser at that position.
                if (TextUtils.isEmpty(item)) {
                    selectImages();
                } else {
                    // Passes a copy of the paths, so changes made to it do not reach the adapter's
                    // list.
                    AppController.startImageBrowseActivity(getActivity(), new ArrayList<>(mImagesAdapter.getList()), position);
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // The column count of 3 must match the GridLayoutManager above.
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity(), 3, 15, false));
        recyclerView.setAdapter(mImagesAdapter);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_category) {
            // The chosen category comes back under REQUEST_CATEGORY as the "category" parcelable.
            AppController.startCategoryActivity(getActivity(), PelnenorConstants.SELECT_CATEGORY_ALL, REQUEST_CATEGORY);
        }
    }

    private void selectImages() {
        final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
        dialog.setTitle("选择图片");
        dialog.addSheetItem("手机相册", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                dialog.dismiss();
                PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                // Asks only for the free slots: with 4 pictures already added, 9 - 4 = 5 more may
                // be picked.
                builder.setPhotoCount(MAX_COUNT - mImagesAdapter.getRealCount());
                builder.setShowCamera(true);
                builder.start(getActivity(), REQUEST_ALBUM);
            }
        });
        dialog.addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                dialog.dismiss();
                // The camera returns a single path under REQUEST_CAMERA.
                PhotoCamera.builder().start(getActivity(), REQUEST_CAMERA);
            }
        });
        dialog.show();
    }

    private void clickPublish() {
        // Trimmed, so text of only spaces counts as empty and blocks publishing.
        final String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入动态内容");
            return;
        }
        // Both text and at least one picture are required; the checks stop at the first failure
        // with a toast.
        if (mImagesAdapter.getRealCount() == 0) {
            showToast("请添加图片");
            return;
        }
        // A new controller per publish tap; its listener carries the trimmed text into the publish
        // request.
        FileUploadController controller = new FileUploadController();
        controller.init(getActivity());
        controller.setUploadListener(new FileUploadController.UploadListener() {
            @Override
            public void onUploadStarted() {
                showProgressDialog();
            }

            @Override
            public void onUploadSucceed(List<String> imageUrls, List<String> videoIds) {
                dismissProgressDialog();
                // The upload dialog closes before the publish request opens its own in onStart.
                httpRequestPublish(content, new ArrayList<>(imageUrls));
            }

            @Override
            public void onUploadFailed(String error) {
                dismissProgressDialog();
                // Falls back to a fixed message when the controller reports no error text.
                showToast(TextUtils.isEmpty(error) ? "图片上传失败" : error);
            }
        });
        // Uploads a copy of the paths, so edits to the grid during the upload do not change what
        // is sent.
        controller.upload(new ArrayList<>(mImagesAdapter.getList()));
    }

    private void httpRequestPublish(String content, List<String> imageUrls) {
        // Location is optional: with no stored address, province and city are sent as null.
        Address address = PelnenorConfigManager.getImpl().getLocationAddress();
        String province = address != null ? address.getProvince() : null;
        String city = address != null ? address.getCity() : null;
        IHttpBlog.PublishTask task = new IHttpBlog.PublishTask(mCategory, content, imageUrls, province, city);
        task.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int statusCode, String error) {
                showToast(error);
            }

            @Override
            public void onSuccess(String result) {
                showToast("发布成功");
                // Lists reload on a blog broadcast without a blog.
                AppController.sendBlogBroadcast(getActivity(), null);
                finish();
            }
        });
        // Sent as a JSON body, while the like list request uses sendPost.
        task.sendPostJson(TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or a result without data, leaves all state unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CATEGORY) {
            mCategory = data.getParcelableExtra("category");
            // A result without a category resets the label to its placeholder text.
            btn_category.setText(mCategory != null ? mCategory.getName() : "选择分类");
        } else if (requestCode == REQUEST_ALBUM) {
            // Album results come as a list under "SELECTED_PHOTOS" and are appended to the
            // pictures already chosen, not put in their place.
            ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (list != null) {
                mImagesAdapter.getList().addAll(list);
                mImagesAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CAMERA) {
            // The camera result uses the same "SELECTED_PHOTOS" key, but holds a single string.
            String path = data.getStringExtra("SELECTED_PHOTOS");
            if (!TextUtils.isEmpty(path)) {
                mImagesAdapter.getList().add(path);
                mImagesAdapter.notifyDataSetChanged();
            }
        }
    }
}
