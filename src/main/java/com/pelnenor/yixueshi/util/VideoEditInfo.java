/*
 * A serializable pairing of a video path with its time value, with a toString that prints both.
 */
package com.pelnenor.yixueshi.util;

import java.io.Serializable;

/**
 * path是保存视频路径，time是保存视频时间。
 */
public class VideoEditInfo implements Serializable {
    public String path;
    public long time;

    @Override
    public String toString() {
        // time is printed inside quotes, in the same way as path.
        return "VideoEditInfo{" +
                "path='" + path + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
