/*
 * Composes and publishes a video post: text, one video picked from the system media store, and an
 * optional category. A picked video is resolved to a file path and checked for length, and a frame
 * is saved as its cover. mVideoPath and mCoverPath are set together and cleared together, and
 * showVideo redraws the tile from the cover. Publishing uploads the video and cover in one
 * FileUploadController call. It then sends the returned video id and cover address with the text,
 * category and stored province and city in a PublishTask. On success it broadcasts a blog change
 * and closes.
 */
package com.pelnenor.yixueshi.ui.blog;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.FileUtils;
import com.qualedex.component.utils.StringUtils;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.FileUploadController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpBlog;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PictureUtils;
import com.pelnenor.yixueshi.util.VideoExtractInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布视频动态: text, one video of at most 15 seconds with its first-second cover, and a category.
 */
public class BlogPublishVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Same value as the picture screen's category code; each activity receives only its own
     * results.
     */
    private static final int REQUEST_CATEGORY = 99;
    private static final int REQUEST_VIDEO = 207;

    private EditText et_content;
    private TextView btn_category;
    private ImageView iv_video;
    private View iv_delete;
    private Category mCategory;
    /**
     * Set only in setVideo once the length check passes, together with mCoverPath; the delete
     * button clears both.
     */
    private String mVideoPath;
    private String mCoverPath;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_blog_publish_video;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("发布视频", R.menu.txt_publish, new Toolbar.OnMenuItemClickListener() {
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
        iv_video = (ImageView) findViewById(R.id.iv_video);
        iv_video.setOnClickListener(this);
        iv_delete = findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(this);
        // Draws the empty add tile at start, as both paths are still null.
        showVideo();
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_category:
                AppController.startCategoryActivity(getActivity(), PelnenorConstants.SELECT_CATEGORY_ALL, REQUEST_CATEGORY);
                break;
            case R.id.iv_video:
                // With a video already chosen the tile does nothing; the delete button must clear
                // it first.
                if (TextUtils.isEmpty(mVideoPath)) {
                    // 从系统媒体库选择视频
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_VIDEO);
                }
                break;
            case R.id.iv_delete:
                // Clearing both paths makes clickPublish refuse until a new video is chosen.
                mVideoPath = null;
                mCoverPath = null;
                showVideo();
                break;
        }
    }

    private void showVideo() {
        // The cover path, not the video path, decides which tile is drawn.
        if (TextUtils.isEmpty(mCoverPath)) {
            iv_video.setImageResource(R.mipmap.ic_img_add);
            iv_delete.setVisibility(View.GONE);
        } else {
            ImageLoader.load(getActivity(), iv_video, mCoverPath);
            iv_delete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the length and takes the frame at one second as the cover.
     */
    private void setVideo(String videoPath) {
        VideoExtractInfoUtil videoExtractInfoUtil = new VideoExtractInfoUtil(videoPath);
        // A length above 16000 is refused with the 15-second message and leaves any earlier video
        // in place: 15500 passes, 16200 is refused.
        if (StringUtils.parseLong(videoExtractInfoUtil.getVideoLength()) > 16000) {
            showToast("视频长度不能超过15秒");
            return;
        }
        String dir = FileUtils.getFileDir(getActivity(), "com.pelnenor.yixueshi");
        // The frame at 1000 is saved under the app's file directory, and only after that is the
        // video path stored.
        mCoverPath = PictureUtils.saveImageToSD(videoExtractInfoUtil.extractFrame(1000L), dir);
        mVideoPath = videoPath;
        showVideo();
    }

    private void clickPublish() {
        final String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入动态内容");
            return;
        }
        // Both paths must be present; they are only ever set as a pair.
        if (TextUtils.isEmpty(mVideoPath) || TextUtils.isEmpty(mCoverPath)) {
            showToast("请选择视频");
            return;
        }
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
                // Either list being empty counts as a failed upload, even though the controller
                // reported success.
                if (imageUrls.isEmpty() || videoIds.isEmpty()) {
                    showToast("视频上传失败");
                    return;
                }
                // Only the first entry of each list is sent.
                httpRequestPublish(content, videoIds.get(0), imageUrls.get(0));
            }

            @Override
            public void onUploadFailed(String error) {
                dismissProgressDialog();
                showToast(TextUtils.isEmpty(error) ? "视频上传失败" : error);
            }
        });
        // The video and its cover go in one upload, so a single listener call sees both results.
        List<String> files = new ArrayList<>();
        files.add(mVideoPath);
        files.add(mCoverPath);
        controller.upload(files);
    }

    private void httpRequestPublish(String content, String videoId, String coverUrl) {
        Address address = PelnenorConfigManager.getImpl().getLocationAddress();
        String province = address != null ? address.getProvince() : null;
        String city = address != null ? address.getCity() : null;
        // This PublishTask form takes a video id and a cover address where the picture screen
        // passes a list of image addresses.
        IHttpBlog.PublishTask task = new IHttpBlog.PublishTask(mCategory, content, videoId, coverUrl, province, city);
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
                AppController.sendBlogBroadcast(getActivity(), null);
                finish();
            }
        });
        // Sent as a JSON body, like the picture post.
        task.sendPostJson(TAG);
    }

    /**
     * A file address is the path itself; a media address is looked up in the media store.
     */
    private String getVideoPath(Uri uri) {
        // A missing data address gives null, which onActivityResult treats as nothing picked.
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Any other address is queried for the DATA column; a null cursor or no row leaves the
        // result null.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
            }
            // The cursor is closed whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CATEGORY) {
            mCategory = data.getParcelableExtra("category");
            btn_category.setText(mCategory != null ? mCategory.getName() : "选择分类");
        } else if (requestCode == REQUEST_VIDEO) {
            // The picker returns an address in getData, not a path, so it is resolved before
            // setVideo.
            String path = getVideoPath(data.getData());
            if (!TextUtils.isEmpty(path)) {
                setVideo(path);
            }
        }
    }
}
