/*
 * Renders text into a QR code bitmap. ZXing's QRCodeWriter encodes the text into a bit matrix of
 * the requested size, and each set bit becomes the dark color and each clear bit the light color
 * in an ARGB_8888 bitmap. The short overload uses UTF-8, error correction level H, a margin of 2,
 * and black on white. Null is returned for empty text, a negative size, or an encoding failure.
 */
package com.pelnenor.yixueshi.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {
    /**
     * 创建二维码
     *
     * @param text   文本
     * @param width  宽
     * @param height 高
     * @return 二维码的bitmap对象
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String text, int width, int height) {
        // Error correction "H" and margin "2" are passed as strings and put into the hint map that
        // ZXing reads.
        return createQRCodeBitmap(text, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     *
     * @param text                  文本
     * @param width                 宽
     * @param height                高
     * @param characterSet          字符编码
     * @param errorCorrectionLevel  容错率
     * @param margin                空白边距（二维码与边框的空白区域 white margin）
     * @param colorBlack            黑色色块的自定义颜色值
     * @param colorWhite            白色色块的自定义颜色值
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String text, int width, int height, @Nullable String characterSet, @Nullable String errorCorrectionLevel, @Nullable String margin, @ColorInt int colorBlack, @ColorInt int colorWhite) {
        // 字符串内容判空
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        // 宽和高>=0
        if (width < 0 || height < 0) {
            return null;
        }

        try {
            /** 1.设置二维码相关配置 */
            Hashtable<EncodeHintType, String> hst = new Hashtable<>();
            // Each hint is added only when a value is given, so a null or empty value leaves
            // ZXing's own default for that setting.
            if (!TextUtils.isEmpty(characterSet)) {
                // 字符转码格式设置
                hst.put(EncodeHintType.CHARACTER_SET, characterSet);
            }
            if (!TextUtils.isEmpty(errorCorrectionLevel)) {
                // 容错率设置
                hst.put(EncodeHintType.ERROR_CORRECTION, errorCorrectionLevel);
            }
            if (!TextUtils.isEmpty(margin)) {
                // 空白边距设置
                hst.put(EncodeHintType.MARGIN, margin);
            }

            /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
            BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hst);

            /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
            int[] pixels = new int[width * height];
            // Pixels are stored row by row, so pixel (x, y) goes to index y * width + x. With
            // width 200, the pixel at x=3, y=2 lands at index 403.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // bitMatrix.get(x,y)方法返回true的时候是黑色色块，false的时候是白色色块
                    if (bitMatrix.get(x, y)) {
                        // 给黑色色块设置自定义颜色值
                        pixels[y * width + x] = colorBlack;
                    } else {
                        // 给白色色块设置自定义颜色值
                        pixels[y * width + x] = colorWhite;
                    }
                }
            }

            /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,并返回Bitmap对象 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // An offset of 0 and a stride of width match the row-by-row layout of the array filled
            // above.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Reached only when encoding throws WriterException, after its stack trace is printed.
        return null;
    }
}
