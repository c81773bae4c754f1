/*
 * Pairs a display width and height in public fields set by the constructor.
 */
package com.pelnenor.yixueshi.model;

/**
 * 描述：图片显示尺寸
 */
public class BitmapInfo {

    public int width;
    public int height;

    public BitmapInfo(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
