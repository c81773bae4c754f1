package com.qualedex.component.photopicker;

import android.app.Activity;

/**
 * Takes one photo with the system's camera app. The caller's onActivityResult gets, on
 * RESULT_OK, the file path as a string under PhotoPicker.KEY_SELECTED_PHOTOS.
 */
public class PhotoCamera {

    public static PhotoCameraBuilder builder() {
        return new PhotoCameraBuilder();
    }

    public static class PhotoCameraBuilder {

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(PhotoPickerActivity.newIntent(activity, true, 1, true), requestCode);
        }
    }
}
