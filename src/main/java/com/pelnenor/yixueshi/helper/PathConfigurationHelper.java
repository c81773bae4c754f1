package com.pelnenor.yixueshi.helper;

import android.content.Context;

import com.pelnenor.yixueshi.PelnenorConfig;

import java.io.File;

/**
 * Where the app keeps its files on external storage.
 */
public class PathConfigurationHelper {

    /**
     * The path of fileName in the folder dir under the app's root folder, the folder made if missing.
     */
    public static String getFilePathToSD(Context context, String dir, String fileName) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File folder = new File(root, PelnenorConfig.ROOT_DIR + File.separator + dir);
        folder.mkdirs();
        return new File(folder, fileName).getAbsolutePath();
    }
}
