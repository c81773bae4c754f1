// Stand-in for the video player's debug logger.
package com.qualedex.component.videoplayer.utils;

import android.util.Log;

public class Debuger {

    public static void printfLog(String log) {
        Log.d("GSYVideoPlayer", log);
    }
}
