package com.qualedex.component.photopicker;

import android.app.Activity;

/**
 * Picks photos from the gallery through the system's picker. The caller's onActivityResult gets,
 * on RESULT_OK, the file paths as a string list under KEY_SELECTED_PHOTOS.
 */
public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int mPhotoCount = 9;
        private boolean mShowCamera;

        /**
         * The most photos returned; more than one lets the picker select several.
         */
        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPhotoCount = photoCount;
            return this;
        }

        /**
         * Also offers the camera next to the gallery apps.
         */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mShowCamera = showCamera;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            activity.startActivityForResult(PhotoPickerActivity.newIntent(activity, false, mPhotoCount, mShowCamera), requestCode);
        }
    }
}
