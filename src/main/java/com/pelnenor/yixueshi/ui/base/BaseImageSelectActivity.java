/*
 * Lets a subclass obtain one image from the camera or from a gallery picker and receive it as a
 * compressed file. callImageSelect stores the save, temp and crop paths in fields, calls
 * FileUtils.createFile on them and shows an action sheet. Each sheet item asks for permissions,
 * and permissionsGranted then opens the camera or the picker by request id. onActivityResult turns
 * the returned picture into a file path, and compress rewrites it off the UI thread into the save
 * path before calling onImageSelectResult on the UI thread. Every later step reads the path
 * fields, so callImageSelect must run before any of them.
 */
package com.pelnenor.yixueshi.ui.base;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.qualedex.component.utils.ContentUriUtils;
import com.qualedex.component.utils.FileUtils;
import com.qualedex.component.utils.thread.ThreadUtils;
import com.pelnenor.yixueshi.helper.ExecuteAsyncTaskHelper;
import com.pelnenor.yixueshi.helper.ImageHelper;
import com.pelnenor.yixueshi.helper.PathConfigurationHelper;
import com.pelnenor.yixueshi.helper.concurrency.Command;
import com.pelnenor.yixueshi.helper.concurrency.CommandCallback;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;

import java.io.File;
import java.io.IOException;

/**
 * 头像相机选择
 */
public abstract class BaseImageSelectActivity extends BasePermissionsActivity {

    /**
     * Request codes are kept distinct so that permissionsGranted and onActivityResult can tell the
     * camera, gallery and crop flows apart.
     */
    private static final int REQ_PERMISSIONS_CAMERA = 10;
    private static final int REQ_PERMISSIONS_STORAGE = 11;
    private static final int REQ_RESULT_PHOTO_CODE = 1530;
    private static final int REQ_RESULT_CAPTURE_CODE = 1531;
    private static final int REQ_RESULT_CORP_CODE = 1532;
    private static final String POSTFIX = ".jpeg";

    /**
     * Built on first use and reused after that, so its items are added only once.
     */
    private ActionSheetDialog mActionSheetDialog;
    private boolean mCrop = false;
    /**
     * Fixed file name that the camera writes into; every call reuses the same name, so a new
     * capture overwrites the previous one.
     */
    private String mTempImagePath;
    private String mCropImagePath;
    /**
     * Destination of the compressed image, and the path handed to onImageSelectResult.
     */
    private String mSaveImagePath;

    protected void callImageSelect() {
        // Default destination is named after the current time in milliseconds, e.g. 12345 becomes
        // 12345.jpeg, so successive selections do not share a file.
        String imagePath = PathConfigurationHelper.getFilePathToSD(this, "temp", System.currentTimeMillis() + POSTFIX);
        callImageSelect(imagePath, true);
    }

    protected void callImageSelect(String imagePath) {
        // An empty string is rejected like null, because TextUtils.isEmpty covers both cases.
        if (TextUtils.isEmpty(imagePath)) {
            throw new NullPointerException("imageFile save to path is null");
        }
        callImageSelect(imagePath, true);
    }

    protected void callImageSelect(String imagePath, boolean crop) {
        // These fields must be set before the dialog appears, because the camera, result and
        // compress steps read them later.
        this.mCrop = crop;
        mSaveImagePath = imagePath;
        mTempImagePath = PathConfigurationHelper.getFilePathToSD(this, "temp", "image_capture_temp" + POSTFIX);
        mCropImagePath = PathConfigurationHelper.getFilePathToSD(this, "temp", "image_capture_crop" + POSTFIX);

        // Called before the dialog is shown, so all three paths are prepared before any later step
        // uses them.
        FileUtils.createFile(mSaveImagePath);
        FileUtils.createFile(mCropImagePath);
        FileUtils.createFile(mTempImagePath);
        showSelectDialog();
    }

    private void showSelectDialog() {
        // Both items are attached only when the dialog is first built; later calls just show it
        // again.
        if (mActionSheetDialog == null) {
            mActionSheetDialog = new ActionSheetDialog(this);
            mActionSheetDialog.addSheetItem("拍照", new ActionSheetDialog.OnSheetItemClickListener() {

                @Override
                public void onClick(int which) {
                    // Asks for camera and storage access under REQ_PERMISSIONS_CAMERA; the answer
                    // arrives in permissionsGranted or permissionsDenied.
                    callCheckPermissions(REQ_PERMISSIONS_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
            mActionSheetDialog.addSheetItem("从手机相册选择", new ActionSheetDialog.OnSheetItemClickListener() {

                @Override
                public void onClick(int which) {
                    // The gallery item needs only storage access, requested under
                    // REQ_PERMISSIONS_STORAGE.
                    callCheckPermissions(REQ_PERMISSIONS_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            });
        }
        mActionSheetDialog.show();
    }

    private void openMediaStore() {
        // Stops with a toast when external storage is not mounted, so no picker is started and no
        // result will arrive.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showToast("存储卡已取出，手机相册暂不可用");
            return;
        }
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setType("image/*");
        // 使用Intent.ACTION_GET_CONTENT这个Action
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // 取得相片后返回本画面
        startActivityForResult(intent, REQ_RESULT_PHOTO_CODE);
    }

    private void openCamera() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showToast("存储卡已取出，拍照功能暂不可用");
            return;
        }
        // The camera is told to write into mTempImagePath, which onActivityResult later reads back
        // through getImageUri.
        Uri imageUri = ContentUriUtils.getUri(getActivity(), mTempImagePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQ_RESULT_CAPTURE_CODE);
    }

    /**
     * Returns a file Uri for the path, repairing the path first if needed. A missing path is made
     * as a directory by mkdirs, which the isFile check then deletes and replaces with an empty
     * file. An existing file is returned unchanged, and an IOException is only printed.
     */
    private Uri getImageUri(String filePath) {
        File temp = new File(filePath);
        if (!temp.exists()) {
            temp.mkdirs();
        }
        if (!temp.isFile()) {
            temp.delete();
            try {
                temp.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return Uri.fromFile(temp);
    }

    @Override
    protected void permissionsGranted(int reqId) {
        // Dispatches on the request id chosen in showSelectDialog; any other id is ignored.
        if (reqId == REQ_PERMISSIONS_CAMERA) {
            openCamera();
        } else if (reqId == REQ_PERMISSIONS_STORAGE) {
            openMediaStore();
        }
    }

    @Override
    protected void permissionsDenied(int reqId) {
        // Every denied request, whether camera or gallery, shows the same missing-permission
        // dialog.
        showMissingPermissionDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // In each branch, a result other than RESULT_OK is dropped, so nothing reaches
        // onImageSelectResult.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_RESULT_PHOTO_CODE) {
            // 返回存储卡中相片
            if (resultCode == RESULT_OK) {
                // The gallery returns the chosen picture as a Uri inside the result Intent.
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == REQ_RESULT_CAPTURE_CODE) {
            // 返回照相机照片
            if (resultCode == RESULT_OK) {
                // The camera result is read from the temp file that was passed as EXTRA_OUTPUT,
                // not from the Intent.
                Uri uri = getImageUri(mTempImagePath);
                crop(uri);
            }
        } else if (requestCode == REQ_RESULT_CORP_CODE) {
            // 返回剪切后的照片，开始压缩
            if (resultCode == RESULT_OK) {
                // The crop result is read from the fixed crop file rather than from the Intent.
                compress(mCropImagePath);
            }
        }
    }

    /**
     * No crop activity is started here: the Uri is resolved to a file path with ContentUriUtils
     * and that file is compressed straight away. A null Uri does nothing.
     */
    private void crop(Uri uri) {
        if (uri != null) {
            String imagePath = ContentUriUtils.getPath(getActivity(), uri);
            compress(imagePath);
        }
    }

    private void compress(final String filePath) {
        // Runs the work as a Command through ExecuteAsyncTaskHelper with an empty message; the
        // callback is answered with 0 once the work ends.
        ExecuteAsyncTaskHelper.execute(getActivity(), "", new Command<Integer>() {
            @Override
            public void start(final CommandCallback<Integer> callback) {
                ThreadUtils.runOnNUITask(new Runnable() {
                    @Override
                    public void run() {
                        // Compression runs as a background task; an IOException is printed and
                        // turns the result into a failure.
                        boolean compressed = true;
                        try {
                            // Reads the chosen file and writes the JPEG output to mSaveImagePath
                            // with fixed numeric arguments.
                            ImageHelper.compress(new File(filePath), 480, 800, Bitmap.CompressFormat.JPEG, 70, mSaveImagePath);
                        } catch (IOException e) {
                            // log the error trace
                            e.printStackTrace();
                            compressed = false;
                        }
                        // Copied into a final local so that the UI-thread Runnable can read it.
                        final boolean success = compressed;
                        ThreadUtils.runOnUITask(new Runnable() {
                            @Override
                            public void run() {
                                // The callback is answered first whatever the outcome, and
                                // onImageSelectResult follows only after a successful compression.
                                callback.onResult(0);
                                if (success) {
                                    onImageSelectResult(mSaveImagePath);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 图像选择结果回调
     *
     * @param imagePath 返回图片路径
     */
    protected abstract void onImageSelectResult(String imagePath);

}
