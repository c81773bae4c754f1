/*
 * Shows the signed-in account's avatar, nickname and signature and lets the user change them.
 * initView binds the views and fills them through updateUI, which runs again whenever the
 * info-change broadcast arrives. Tapping the avatar row opens a sheet that starts either the
 * gallery picker (request 205) or the camera (request 206). onActivityResult takes the returned
 * path and uploads the file, and a successful upload sends the new URL to the profile update call.
 * The nickname and signature rows open MyProfileModifyActivity with type 0 or 1, and its saves
 * reach this screen through the same broadcast.
 */
package com.pelnenor.yixueshi.ui.account;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.photopicker.PhotoCamera;
import com.qualedex.component.photopicker.PhotoPicker;
import com.qualedex.component.utils.FormatUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.FileUploadController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpUser;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class MyProfileActivity extends BaseReceiverActivity implements View.OnClickListener {

    private ImageView iv_headImg;
    private TextView tv_nickname;
    private TextView tv_signature;

    /**
     * Subscribes only to the info-change action, which this screen and MyProfileModifyActivity
     * both send after a successful profile update.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> list = new ArrayList<>();
        list.add("com.pelnenor.stageuser.info_change");
        return list;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stageuser.info_change":
                updateUI();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        // 标题Tittle
        setToolbarTitle("个人资料");
    }

    @Override
    protected void initView() {
        iv_headImg = (ImageView) findViewById(R.id.iv_headImg);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_signature = (TextView) findViewById(R.id.tv_signature);

        findViewById(R.id.rl_headImg).setOnClickListener(this);
        findViewById(R.id.rl_nickname).setOnClickListener(this);
        findViewById(R.id.rl_signature).setOnClickListener(this);

        updateUI();
    }

    /**
     * Reads the cached account on every call instead of keeping a copy, so it shows in-memory
     * edits made by either profile screen; with no account the views are left as they are.
     */
    private void updateUI() {
        Account account = PelnenorAccountManager.getImpl().getAccount();
        if (account == null) {
            return;
        }

        // 头像
        if (TextUtils.isEmpty(account.getHeadImg())) {
            // Falls back to the bundled default avatar when the account has no image URL.
            iv_headImg.setImageResource(R.mipmap.headimg);
        } else {
            ImageLoader.load(getActivity(), iv_headImg, account.getHeadImg());
        }

        // 昵称
        if (TextUtils.isEmpty(account.getNickname())) {
            // Without a nickname, the username passed through FormatUtils.formatMobileStar is
            // shown only as a hint, so the row looks filled but holds no text.
            tv_nickname.setHint(FormatUtils.formatMobileStar(account.getUsername()));
        } else {
            tv_nickname.setText(account.getNickname());
        }

        // 签名
        if (TextUtils.isEmpty(account.getMotto())) {
            tv_signature.setHint("设置个性签名");
        } else {
            tv_signature.setText(account.getMotto());
        }
    }

    @Override
    protected void initLoad() {

    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_myprofile;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_headImg:
                // 头像
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.setTitle("修改个人头像");
                dialog.addSheetItem("手机相册", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        dialog.dismiss();

                        PhotoPicker.PhotoPickerBuilder builder = PhotoPicker.builder();
                        // Limits the gallery to one photo, which matches onActivityResult reading
                        // only the first selected path.
                        builder.setPhotoCount(1);
                        builder.setShowCamera(true);
                        // 205 and 206 are the request codes onActivityResult uses to tell a
                        // gallery result from a camera result.
                        builder.start(getActivity(), 205);
                    }
                });
                dialog.addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        dialog.dismiss();

                        PhotoCamera.builder().start(getActivity(), 206);
                    }
                });
                dialog.show();
                break;

            case R.id.rl_nickname:
                // 昵称
                AppController.startMyProfileModifyActivity(getActivity(), 0);
                break;

            case R.id.rl_signature:
                // 签名
                AppController.startMyProfileModifyActivity(getActivity(), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results upload nothing.
        if (resultCode == RESULT_OK) {
            String photoPath = "";
            if (requestCode == 205) {
                // The gallery returns a list under SELECTED_PHOTOS, while the camera returns a
                // single string under the same key, so each needs its own read.
                List<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                photoPath = photoPaths.get(0);
            } else if (requestCode == 206) {
                photoPath = data.getStringExtra("SELECTED_PHOTOS");
            }
            // For a request code other than 205 or 206, the path is still the empty string it
            // started as.
            httpRequestUploadFile(photoPath);
        }
    }

    /**
     * Wraps the single path in a list for FileUploadController, which reports back through the
     * listener. Start shows the progress dialog. Success passes the first returned URL to
     * httpRequestUploadInfo and leaves the dialog up. Failure closes the dialog and shows a toast.
     */
    private void httpRequestUploadFile(String photoPath) {
        List<String> uploadFiles = new ArrayList<>();
        uploadFiles.add(photoPath);

        FileUploadController controller = new FileUploadController();
        controller.init(getActivity());
        controller.setUploadListener(new FileUploadController.UploadListener() {
            @Override
            public void onUploadStarted() {
                showProgressDialog();
            }

            @Override
            public void onUploadSucceed(List<String> httpUrls, List<String> filePaths) {
                // A null or empty URL list counts as a failure, so the dialog opened in
                // onUploadStarted still gets closed.
                if (httpUrls != null && httpUrls.size() > 0) {
                    httpRequestUploadInfo(httpUrls.get(0));
                } else {
                    dismissProgressDialog();
                    showToast("图片上传失败");
                }
            }

            @Override
            public void onUploadFailed(String result) {
                dismissProgressDialog();
                // Shows the controller's message when it gives one, otherwise a generic
                // upload-failed toast.
                showToast(TextUtils.isEmpty(result) ? "图片上传失败" : result);
            }
        });
        controller.upload(uploadFiles);
    }

    /**
     * The update call carries both nickname and avatar, so the account's current nickname is
     * resent unchanged. On success the cached account is updated and the info-change broadcast
     * fires, which also reaches this screen's updateUI.
     */
    private void httpRequestUploadInfo(final String headImg) {
        IHttpUser.UpdateUser updateUser = new IHttpUser.UpdateUser(PelnenorAccountManager.getImpl().getAccount().getNickname(), headImg);
        updateUser.setCallback(new HttpResponseHandler<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened in onUploadStarted, which stays up through both the
                // upload and this request.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(String user) {
                // Changes the cached account in place before broadcasting, because updateUI
                // redraws the avatar from the account and not from the intent.
                PelnenorAccountManager.getImpl().getAccount().setHeadImg(headImg);
                PelnenorAccountManager.getImpl().sendInfoChangedBroadcast();
            }

        });
        updateUser.sendPost(this);
    }
}
