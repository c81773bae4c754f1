/*
 * Shows the settings for a verified expert account and handles uploading an introduction video. On
 * start it reads the current expert: an "EXPERTS" type shows the video row, and any other type
 * hides it and shows the paid deposit. A notification switch mirrors a flag kept by the config
 * manager. The upload button starts a chain of steps: pick a video, read its file path, save the
 * frame at one second as a cover image, upload the video and cover together, then post the
 * returned values to the profile endpoint.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.utils.FileUtils;
import com.qualedex.component.utils.FormatUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.FileUploadController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PictureUtils;
import com.pelnenor.yixueshi.util.VideoExtractInfoUtil;
import com.pelnenor.yixueshi.widget.TitleCenterToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家设置
 */
public class ExpertSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the video picker; onActivityResult acts only on a result carrying this
     * code.
     */
    private static final int REQUEST_SELECT_TEACHER_VIDEO = 98;

    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_subtitle_remark)
    TextView tvSubtitleRemark;
    @BindView(R.id.btn_profile)
    TextView btnProfile;
    @BindView(R.id.btn_introduce)
    TextView btnIntroduce;
    @BindView(R.id.btn_auth)
    TextView btnAuth;
    @BindView(R.id.btn_upload_video)
    TextView btnUploadVideo;
    @BindView(R.id.switchCompat)
    SwitchCompat switchCompat;
    @BindView(R.id.btn_close)
    Button btnClose;
    @BindView(R.id.toolbar)
    TitleCenterToolbar toolbar;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.rl_notify)
    RelativeLayout rlNotify;
    /**
     * Set from the first entry of the uploaded-video list and sent as the video value in
     * httpRequestSubmit.
     */
    private String mVideoId;
    private String mVideoPath;
    /**
     * Holds the local path of the saved cover frame until the upload succeeds, then is replaced by
     * the first uploaded-image value, which httpRequestSubmit sends.
     */
    private String mImagePath;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_expert_setting;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("设置");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Must run before any bound field is read below.
        ButterKnife.bind(this);

        Expert expert = PelnenorAccountManager.getImpl().getExpert();
        tvSubtitle.setText("账号已认证");
        // Only the "EXPERTS" type gets the video row; every other type is treated as deposit-based
        // and shows its deposit in the remark.
        if (TextUtils.equals(expert.getAteacherType(), "EXPERTS")) {
            tvSubtitleRemark.setText("关闭使用将无法使用咨询功能");
            rlVideo.setVisibility(View.VISIBLE);
        } else {
            // The deposit is formatted by FormatUtils.formatMoneyMinUnit before being placed in
            // the remark text.
            tvSubtitleRemark.setText("押金已支付 " + FormatUtils.formatMoneyMinUnit(expert.getDeposit()) + "，关闭帐户时退还");
            rlVideo.setVisibility(View.GONE);
        }

        switchCompat = (SwitchCompat) findViewById(R.id.switchCompat);
        // The initial state comes from the stored flag, so the switch shows the last saved choice
        // each time the screen opens.
        switchCompat.setChecked(PelnenorConfigManager.getImpl().isNotifyNewConsultation());
        // Each toggle writes its new state straight back to the config manager, so the next
        // initView reads it.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PelnenorConfigManager.getImpl().setNotifyNewConsultation(true);
                } else {
                    PelnenorConfigManager.getImpl().setNotifyNewConsultation(false);
                }
            }
        });
    }

    @Override
    protected void initLoad() {

    }

    @OnClick({R.id.btn_profile, R.id.btn_introduce, R.id.btn_auth, R.id.btn_upload_video, R.id.btn_close})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_profile:
                startActivity(new Intent(getActivity(), ExpertProfileActivity.class));
                break;
            case R.id.btn_introduce:
                startActivity(new Intent(getActivity(), ExpertProfileIntroduceActivity.class));
                break;
            case R.id.btn_auth:
                startActivity(new Intent(getActivity(), ExpertProfileAuthActivity.class));
                break;
            case R.id.btn_upload_video:
                clickSelectVideo();
                break;
            case R.id.btn_close:
                startActivity(new Intent(getActivity(), CloseUseActivity.class));
                break;
        }
    }

    private void clickSelectVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_SELECT_TEACHER_VIDEO);
    }

    private void uploadFile() {
        // Does nothing when no video path was set, so no upload or submit happens.
        if (!TextUtils.isEmpty(mVideoPath)) {
            List<String> filePaths = new ArrayList<>();
            filePaths.add(mVideoPath);
            // The video path goes first and the cover second in the list passed to the controller.
            filePaths.add(mImagePath);

            // 上传视频和封面图
            FileUploadController uploadController = new FileUploadController();
            uploadController.init(getActivity());
            uploadController.setUploadListener(new FileUploadController.UploadListener() {
                @Override
                public void onUploadStarted() {
                    showProgressDialog();
                }

                @Override
                public void onUploadSucceed(List<String> images, List<String> videos) {
                    dismissProgressDialog();
                    // Only the first returned entry of each list is kept; an empty or null list
                    // leaves the field as it was.
                    if (videos != null && videos.size() > 0) {
                        mVideoId = videos.get(0);
                    }

                    if (images != null && images.size() > 0) {
                        mImagePath = images.get(0);
                    }

                    // The submit runs only after a successful upload, so the request carries the
                    // values the upload returned rather than local file paths.
                    httpRequestSubmit();
                }

                @Override
                public void onUploadFailed(String errorMsg) {
                    dismissProgressDialog();
                    // Falls back to a fixed message when the controller reports an empty error.
                    showToast(TextUtils.isEmpty(errorMsg) ? "视频上传失败" : errorMsg);
                }
            });
            uploadController.upload(filePaths);
        }
    }

    private void getFrameBitmap(String videoPath) {
        // 提取第1秒处的一帧作为封面
        VideoExtractInfoUtil videoExtractInfoUtil = new VideoExtractInfoUtil(videoPath);
        // The argument is in milliseconds, so 1000L takes the frame at the one-second mark.
        Bitmap bitmap = videoExtractInfoUtil.extractFrame(1000L);

        // 保存到SD卡
        String path = FileUtils.getFileDir(getActivity(), "com.pelnenor.yixueshi");
        // The bitmap is written into the app file directory returned by FileUtils, and its saved
        // path becomes the cover to upload.
        String imagePath = PictureUtils.saveImageToSD(bitmap, path);

        // Both fields are set before uploadFile runs, because it reads them.
        mVideoPath = videoPath;
        mImagePath = imagePath;
        Logger.d(TAG, "videoPath:" + videoPath);
        Logger.d(TAG, "imagePath:" + imagePath);

        // 上传到服务器
        uploadFile();
    }

    private void httpRequestSubmit() {
        // The middle argument is passed as null; only the video value and the cover value are
        // sent.
        IHttpAccount.ExpertSetProfileOrIntroduceTask task = new IHttpAccount.ExpertSetProfileOrIntroduceTask(mVideoId, null, mImagePath);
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
            public void onFailure(int errorCode, String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onSuccess(String result) {
                showToast("设置成功");
            }
        });
        task.sendPost(TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or any other request code is ignored.
        if (requestCode == REQUEST_SELECT_TEACHER_VIDEO && resultCode == RESULT_OK) {
            Uri uri = intent.getData();
            ContentResolver cr = getContentResolver();
            // A null projection returns every column, so the named columns read below are
            // available.
            Cursor cursor = cr.query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                // Only the first row is read; a selection with no rows does nothing.
                if (cursor.moveToFirst()) {
                    int _id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                    // The "_data" column holds the file path of the MediaStore item, and only this
                    // path goes on to getFrameBitmap.
                    String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow("duration"));
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow("_size"));
                    String address = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                    getFrameBitmap(path);
                }
                } finally {
                // The cursor is closed in the finally block even if a column lookup throws.
                cursor.close();
                }
            }
        }
    }
}
