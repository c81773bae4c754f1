package com.qualedex.component.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical wheel picker.
 */
public class WheelVerticalView extends WheelSpinner {

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
