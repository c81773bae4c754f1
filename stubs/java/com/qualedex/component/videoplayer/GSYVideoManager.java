// Stand-in for the video player's manager: it tracks the one player that is playing, no playback.
package com.qualedex.component.videoplayer;

import android.app.Activity;
import android.content.Context;

import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static final GSYVideoManager sInstance = new GSYVideoManager();

    private StandardGSYVideoPlayer mPlayer;

    public static GSYVideoManager instance() {
        return sInstance;
    }

    /**
     * Called by a player that starts; the one playing before is stopped.
     */
    public void setPlayer(StandardGSYVideoPlayer player) {
        if (mPlayer != null && mPlayer != player) {
            mPlayer.release();
        }
        mPlayer = player;
    }

    public StandardGSYVideoPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * List position of the player that is playing, or -1.
     */
    public int getPlayPosition() {
        return mPlayer == null ? -1 : mPlayer.getPlayPosition();
    }

    public String getPlayTag() {
        return mPlayer == null ? "" : mPlayer.getPlayTag();
    }

    public static void onPause() {
        if (sInstance.mPlayer != null) {
            sInstance.mPlayer.onVideoPause();
        }
    }

    public static void onResume() {
        onResume(true);
    }

    public static void onResume(boolean seek) {
        if (sInstance.mPlayer != null) {
            sInstance.mPlayer.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        if (sInstance.mPlayer != null) {
            StandardGSYVideoPlayer player = sInstance.mPlayer;
            sInstance.mPlayer = null;
            player.release();
        }
    }

    public static boolean isFullState(Activity activity) {
        return sInstance.mPlayer != null && sInstance.mPlayer.isIfCurrentIsFullscreen();
    }

    /**
     * Leaves fullscreen; true when a fullscreen player was showing.
     */
    public static boolean backFromWindowFull(Context context) {
        if (sInstance.mPlayer != null && sInstance.mPlayer.isIfCurrentIsFullscreen()) {
            sInstance.mPlayer.onBackFullscreen();
            return true;
        }
        return false;
    }
}
