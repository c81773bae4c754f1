package com.qualedex.component.widget.wheelview;

/**
 * Told when a wheel starts and stops being scrolled by the user.
 */
public interface OnWheelScrollListener {

    void onScrollingStarted(WheelSpinner wheel);

    void onScrollingFinished(WheelSpinner wheel);
}
