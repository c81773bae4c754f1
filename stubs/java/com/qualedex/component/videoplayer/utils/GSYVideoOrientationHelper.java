// Stand-in for the video player's screen-orientation helper: the screen never turns here.
package com.qualedex.component.videoplayer.utils;

import android.app.Activity;

import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOrientationHelper {

    public GSYVideoOrientationHelper(Activity activity, StandardGSYVideoPlayer videoPlayer) {
    }

    public void setEnable(boolean enable) {
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
    }

    public void setIsLand(int isLand) {
    }

    public void resolveByClick() {
    }

    /**
     * Returns the delay before the player may leave fullscreen, none here.
     */
    public int backToProtVideo() {
        return 0;
    }

    public void releaseListener() {
    }
}
