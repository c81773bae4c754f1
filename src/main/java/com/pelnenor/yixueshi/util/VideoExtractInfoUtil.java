package com.pelnenor.yixueshi.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * Reads a local video's length and takes single frames from it.
 */
public class VideoExtractInfoUtil {

    private MediaMetadataRetriever mMetadataRetriever;

    public VideoExtractInfoUtil(String path) {
        mMetadataRetriever = new MediaMetadataRetriever();
        mMetadataRetriever.setDataSource(path);
    }

    /**
     * 视频时长(毫秒), as the retriever's text
     */
    public String getVideoLength() {
        return mMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
    }

    /**
     * 提取某一时刻(毫秒)的一帧
     */
    public Bitmap extractFrame(long timeMs) {
        return mMetadataRetriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }
}
