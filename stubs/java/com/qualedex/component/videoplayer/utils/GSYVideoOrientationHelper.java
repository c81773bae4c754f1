// Stand-in for the video player's screen-orientation helper: it keeps the flags it is given.
package com.qualedex.component.videoplayer.utils;

import android.app.Activity;

import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOrientationHelper {

    private Activity mActivity;
    private StandardGSYVideoPlayer mVideoPlayer;
    private boolean mEnable = true;
    private boolean mRotateWithSystem = true;
    private int mIsLand;

    public GSYVideoOrientationHelper(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        mActivity = activity;
        mVideoPlayer = videoPlayer;
    }

    public void setEnable(boolean enable) {
        mEnable = enable;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public void setIsLand(int isLand) {
        mIsLand = isLand;
    }

    /**
     * Toggles between portrait (0) and landscape (1).
     */
    public void resolveByClick() {
        mIsLand = mIsLand == 0 ? 1 : 0;
    }

    /**
     * Back to portrait; returns the delay before the player may leave fullscreen, none here.
     */
    public int backToProtVideo() {
        mIsLand = 0;
        return 0;
    }

    public void releaseListener() {
        mEnable = false;
    }
}
