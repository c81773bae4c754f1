package com.qualedex.component.widget.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical wheel picker.
 */
public class WheelVerticalView extends WheelSpinner {

    public WheelVerticalView(Context context) {
        super(context);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelVerticalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
