/*
 * Sits between the caller and the system's camera or gallery. onCreate reads the mode from the
 * extras set by newIntent and, only on first creation, launches either the capture intent or an
 * ACTION_GET_CONTENT picker, optionally in a chooser that also offers the camera. onActivityResult
 * runs resolve on a non-UI task, then deliver on the UI thread sets the result and finishes.
 * mCapturePath is shared by newCaptureIntent, the saved state and resolve, so the camera's file is
 * still found if the activity was recreated while the camera ran.
 */
package com.qualedex.component.photopicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.qualedex.component.utils.ContentUriUtils;
import com.qualedex.component.utils.FileUtils;
import com.qualedex.component.utils.thread.ThreadUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * A screen without views between the caller and the system's gallery or camera: it starts the
 * system intent, turns what comes back into file paths and returns them to the caller.
 */
public class PhotoPickerActivity extends Activity {
    /**
     * Extra keys passed from newIntent to onCreate.
     */
    private static final String EXTRA_CAMERA = "camera";
    private static final String EXTRA_COUNT = "count";
    private static final String EXTRA_SHOW_CAMERA = "show_camera";
    private static final String STATE_CAPTURE_PATH = "capture_path";
    private static final int REQ_SYSTEM = 1;

    private boolean mCamera;
    private String mCapturePath;

    static Intent newIntent(Context context, boolean camera, int count, boolean showCamera) {
        return new Intent(context, PhotoPickerActivity.class)
                .putExtra(EXTRA_CAMERA, camera)
                .putExtra(EXTRA_COUNT, count)
                .putExtra(EXTRA_SHOW_CAMERA, showCamera);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCamera = getIntent().getBooleanExtra(EXTRA_CAMERA, false);
        // On recreation the system request is already running, so only the capture path is
        // restored; launching again would open a second camera or picker.
        if (savedInstanceState != null) {
            mCapturePath = savedInstanceState.getString(STATE_CAPTURE_PATH);
            return;
        }
        Intent intent;
        if (mCamera) {
            intent = newCaptureIntent();
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // The count defaults to 1, so multiple selection is asked for only when more than one
            // photo may be returned.
            if (getIntent().getIntExtra(EXTRA_COUNT, 1) > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            if (getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, false)) {
                // The chooser lists the gallery apps plus the capture intent. Building that
                // capture intent also sets mCapturePath, which resolve falls back to when no uri
                // comes back.
                intent = Intent.createChooser(intent, null)
                        .putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{newCaptureIntent()});
            }
        }
        try {
            startActivityForResult(intent, REQ_SYSTEM);
        } catch (ActivityNotFoundException e) {
            finish();
        }
    }

    /**
     * The camera writes its photo to a new file of ours, shared through the FileProvider.
     */
    private Intent newCaptureIntent() {
        File file = new File(FileUtils.getFileDir(this, "photopicker"), "IMG_" + System.currentTimeMillis() + ".jpg");
        mCapturePath = file.getPath();
        Uri uri = ContentUriUtils.getUri(this, mCapturePath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The ClipData carries the output uri so the grant flags below give the camera app access
        // to it.
        intent.setClipData(ClipData.newRawUri(null, uri));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAPTURE_PATH, mCapturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or any other request code, ends with no result.
        if (requestCode != REQ_SYSTEM || resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Content is resolved (maybe copied) off the main thread.
        ThreadUtils.runOnNUITask(new Runnable() {
            @Override
            public void run() {
                // Resolving may copy content to the cache, so it runs off the UI thread.
                final ArrayList<String> paths = resolve(data);
                ThreadUtils.runOnUITask(new Runnable() {
                    @Override
                    public void run() {
                        deliver(paths);
                    }
                });
            }
        });
    }

    /**
     * The picked uris as paths, at most the asked count; with no uri it was the camera.
     */
    private ArrayList<String> resolve(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        // In camera mode the returned data is ignored; the photo is in the file at mCapturePath.
        if (!mCamera && clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            }
        }
        // A single pick may come only through getData, with no ClipData.
        if (!mCamera && uris.isEmpty() && data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<>();
        if (uris.isEmpty()) {
            // A capture counts only if the file has content; a missing file has length 0.
            if (mCapturePath != null && new File(mCapturePath).length() > 0) {
                paths.add(mCapturePath);
            }
            return paths;
        }
        int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        // Stops once count paths are found, and unresolvable uris are skipped without counting.
        // Example: count 3 with five uris, the second unreadable, gives the paths of uris 1, 3 and
        // 4.
        for (int i = 0; i < uris.size() && paths.size() < count; i++) {
            String path = ContentUriUtils.getPath(this, uris.get(i));
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private void deliver(ArrayList<String> paths) {
        // An empty list finishes without a result, so the caller sees a cancel.
        if (!paths.isEmpty()) {
            Intent result = new Intent();
            // Camera mode returns one string; gallery mode returns a list, even when the photo
            // came from the chooser's camera.
            if (mCamera) {
                result.putExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths.get(0));
            } else {
                result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
            }
            setResult(RESULT_OK, result);
        }
        finish();
    }
}
