// Stand-in for the video player's callback base: every event is a no-op until overridden.
package com.qualedex.component.videoplayer.listener;

/**
 * Events carry the url, then objects[0] = title and objects[1] = the player.
 */
public class GSYSampleCallBack {

    public void onClickStartIcon(String url, Object... objects) {
    }

    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onEnterFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
