/*
 * A LinearLayout that reports its new height to a registered callback whenever layout gives it a
 * height different from the last one reported.
 */
package com.pelnenor.yixueshi.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ToolbarHeaderContainer extends LinearLayout {

    private int mHeight;
    private HeightChangeCallback mHeightChangeCallback;

    public ToolbarHeaderContainer(Context context) {
        super(context);
    }

    public ToolbarHeaderContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // mHeight is only updated while a callback is set, so a callback registered late is still
        // told of the next height that differs from the last reported value.
        if (mHeight != h && mHeightChangeCallback != null) {
            mHeight = h;
            mHeightChangeCallback.change(h);
        }
    }

    public interface HeightChangeCallback {
        void change(int height);
    }

    public void setHeightChangeCallback(HeightChangeCallback heightChangeCallback) {
        mHeightChangeCallback = heightChangeCallback;
    }

}
