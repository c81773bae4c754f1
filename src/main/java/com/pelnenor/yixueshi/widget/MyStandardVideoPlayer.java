/*
 * Subclass of StandardGSYVideoPlayer that adds no behaviour; both constructors pass straight to
 * the matching superclass constructors.
 */
package com.pelnenor.yixueshi.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;

public class MyStandardVideoPlayer extends StandardGSYVideoPlayer {

    public MyStandardVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStandardVideoPlayer(Context context) {
        super(context);
    }
}
