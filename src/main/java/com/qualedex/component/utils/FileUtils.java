package com.qualedex.component.utils;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * File and folder helpers.
 */
public class FileUtils {

    /**
     * Creates the file (and its parent folders) if it doesn't exist yet.
     */
    public static File createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Creates the file named name in the app folder dir (see getFileDir).
     */
    public static File createFile(Context context, String dir, String name) {
        return createFile(new File(getFileDir(context, dir), name).getPath());
    }

    /**
     * Creates the folder dir under the external storage root.
     */
    public static File createSDFile(String dir) {
        File file = new File(Environment.getExternalStorageDirectory(), dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Path of the folder dir under the external storage root, created if missing.
     */
    public static String getSDCardStorePath(String dir) {
        return createSDFile(dir).getPath();
    }

    /**
     * Path of the folder dir under the app's external files folder (its internal one when there
     * is no external storage), created if missing.
     */
    public static String getFileDir(Context context, String dir) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File file = new File(base, dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * The asset's text in UTF-8, or "" when it can't be read.
     */
    public static String getFileFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
