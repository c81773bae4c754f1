package com.qualedex.component.widget.wheelview;

/**
 * Told when the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelSpinner wheel, int oldValue, int newValue);
}
