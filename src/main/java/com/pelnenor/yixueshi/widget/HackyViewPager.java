/*
 * ViewPager with a lock flag that toggleLock, setLocked and isLocked share. While the flag is set,
 * the pager neither intercepts nor handles touches, so its children get every event and pages
 * can't be swiped.
 */
package com.pelnenor.yixueshi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can be locked against swiping, and that ignores the pointer-index errors zoomable
 * children can cause while intercepting touches.
 */
public class HackyViewPager extends ViewPager {

    private boolean mLocked;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mLocked) {
            return false;
        }
        // An IllegalArgumentException thrown by the pager's own intercept counts as not
        // intercepting, so the child keeps the gesture.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked this returns false, and the event stays unhandled here.
        return !mLocked && super.onTouchEvent(ev);
    }

    public void toggleLock() {
        mLocked = !mLocked;
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
    }

    public boolean isLocked() {
        return mLocked;
    }
}
