// Stand-in for the video player's list helper; the app only creates it.
package com.qualedex.component.videoplayer.utils;

import android.content.Context;

public class GSYVideoHelper {

    public GSYVideoHelper(Context context) {
    }
}
