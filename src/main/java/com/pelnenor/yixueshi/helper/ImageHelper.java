/*
 * Shrinks an image file in two decode passes. The first reads only its size, the second decodes at
 * a power-of-two sample size, and the bitmap is then written to outPath.
 */
package com.pelnenor.yixueshi.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image file helpers.
 */
public class ImageHelper {

    /**
     * Scales the image down to fit maxWidth x maxHeight and writes it to outPath in the format and
     * quality given.
     */
    public static void compress(File source, int maxWidth, int maxHeight, Bitmap.CompressFormat format, int quality, String outPath) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the sample while half the current size still reaches the bound on either side.
        // For example, 4000x3000 with bounds 1000x1000 goes from 1 to 2 to 4, and then 4000/8 =
        // 500 and 3000/8 = 375 end the loop, so 1000x750 is decoded.
        while (options.outWidth / (sampleSize * 2) >= maxWidth || options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not an image: " + source);
        }
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            bitmap.compress(format, quality, out);
        }
    }
}
