package com.qualedex.component.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Wheel picker, the same vertical wheel.
 */
public class WheelView extends WheelSpinner {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
