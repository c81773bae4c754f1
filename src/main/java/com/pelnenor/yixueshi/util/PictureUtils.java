/*
 * Writes a Bitmap to a new JPEG file in a folder and returns the file's absolute path. It returns
 * null when the bitmap or folder is null, when the folder can't be created, or when opening or
 * writing the file throws.
 */
package com.pelnenor.yixueshi.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers.
 */
public class PictureUtils {

    /**
     * Saves the bitmap as a JPEG file in dir and returns its path, or null when it can't.
     */
    public static String saveImageToSD(Bitmap bitmap, String dir) {
        if (bitmap == null || dir == null) {
            return null;
        }
        File folder = new File(dir);
        // A folder that already exists is used as it is; otherwise mkdirs must succeed.
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        // The name is the current time in milliseconds plus ".jpg", so two saves in the same
        // millisecond get the same name.
        File file = new File(folder, System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 90 on a scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    // A failed close is ignored, and the path chosen in the try block is still
                    // returned.
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
