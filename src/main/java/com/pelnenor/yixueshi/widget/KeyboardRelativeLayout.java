/*
 * Relative layout that watches its own bottom edge across layout passes to infer keyboard changes.
 * It reports them to one listener as INIT, HIDE or SHOW codes posted to the main looper, so they
 * run after the layout pass. The first layout records the bottom as the baseline mOffset. Later
 * layouts compare the new bottom against it with a resource threshold, flip mHidden, and on HIDE
 * store the drop as the keyboard height. setAnimateLayout suspends all tracking.
 */
package com.pelnenor.yixueshi.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.qualedex.component.utils.DensityUtils;
import com.pelnenor.yixueshi.R;

/**
 * 键盘改变时重新对中间的内容处理的类<br>
 */
public class KeyboardRelativeLayout extends RelativeLayout {

    /**
     * When true, any drop of the bottom below mOffset clears mHidden and posts SHOW, even one
     * within the threshold.
     */
    protected boolean mKeyboardEnable = false;

    protected boolean mHidden;
    protected boolean mShowed;
    /**
     * Lower bound for keyboard height, loaded lazily from a dimension; measured heights at or
     * below it are discarded.
     */
    protected int mMinHeight;
    protected int mHeight;
    protected int mOffset;//偏移处，为当前未遮挡的区域最大高度

    private int mStatusBarHeight;

    private OnKeyBoardChangeListener mOnKeyBoardChangeListener;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Pixel drop of the bottom, from a dimension resource, that must be exceeded before HIDE
     * fires.
     */
    private int mThresholdHeight;

    private boolean mAnimate = false;

    public KeyboardRelativeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardRelativeLayout(final Context context) {
        super(context);
        init();
    }

    private void init() {
        mThresholdHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.key_board_change_threshold);
    }

    private void getDefaultKeyboardHeight() {
        if (mMinHeight <= 0) {
            mMinHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.key_board_min_height);
        }
    }

    /**
     * 是否处于隐藏状态
     *
     * @return true表示隐藏
     */
    public final boolean isHide() {
        return mHidden;
    }

    /**
     * 设置mKeyboardEnable为true
     */
    public final void changed() {
        mKeyboardEnable = true;
    }

    public final void disChanged() {
        mKeyboardEnable = false;
    }

    /**
     * Returns the resource minimum until a HIDE has stored a larger measured height.
     */
    public int getKeyboardHeight() {
        final int height;
        if (mHeight <= 0) {
            getDefaultKeyboardHeight();
            height = mMinHeight;
        } else {
            height = mHeight;
        }
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Exceptions from the superclass layout are printed and swallowed, so the tracking below
        // still runs.
        try {
            super.onLayout(changed, l, t, r, b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While animating, no state or callback changes happen, so intermediate bottoms never move
        // the baseline.
        if (mAnimate) {
            return;
        }
        if (!mShowed) {
            mShowed = true;
            mOffset = b;
            if (mOnKeyBoardChangeListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOnKeyBoardChangeListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
                    }
                });
            }
        } else {
            // The baseline only rises, and a rise of exactly the status bar height is ignored:
            // with mOffset 1700, b 1763 and a 63px bar, mOffset stays 1700.
            if (mStatusBarHeight <= 0) {
                mStatusBarHeight = DensityUtils.getStatusBarHeight(getContext());
            }
            if (b - mOffset != mStatusBarHeight && mOffset < b) {
                mOffset = b;
            }
        }
        // Example: baseline 1800, bottom 1000 and a 150px threshold give a drop of 800, so mHidden
        // is set even without a listener. With a listener, HIDE is sent and the height is computed
        // when the runnable runs, from mOffset at that moment.
        if (mShowed && !mHidden && mOffset - b > mThresholdHeight) {
            mHidden = true;
            if (mOnKeyBoardChangeListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOnKeyBoardChangeListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
                        setKeyboardHeight(mOffset - b);
                    }
                });
            }
        }
        if (mShowed && mHidden) {
            // mHidden clears when the bottom is back within the threshold of the baseline, or when
            // mKeyboardEnable is set and any drop remains.
            if ((mOffset >= b && mOffset - b < mThresholdHeight) || (mKeyboardEnable && mOffset > b)) {
                mHidden = false;
                if (mOnKeyBoardChangeListener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnKeyBoardChangeListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
                        }
                    });
                }
            }
        }
    }

    public void setAnimateLayout(boolean animate) {
        mAnimate = animate;
    }

    /**
     * Values at or below the minimum keep the previous height, so mHeight is either 0 or above
     * mMinHeight.
     */
    public void setKeyboardHeight(int keyboardHeight) {
        getDefaultKeyboardHeight();
        if (keyboardHeight <= mMinHeight) {//小于或等于默认的高度，这里不更改键盘高度
            return;
        }
        mHeight = keyboardHeight;
    }

    /**
     * Negative codes delivered to onKeyBoardStateChange.
     */
    public static final int KEYBOARD_STATE_INIT = -1;
    public static final int KEYBOARD_STATE_SHOW = -2;
    public static final int KEYBOARD_STATE_HIDE = -3;

    public interface OnKeyBoardChangeListener {

        /**
         * 参数为{@link #KEYBOARD_STATE_INIT}, {@link #KEYBOARD_STATE_SHOW}, {@link #KEYBOARD_STATE_HIDE}
         */
        void onKeyBoardStateChange(final int state);
    }

    public void setOnKeyBoardChangeListener(final OnKeyBoardChangeListener onKeyBoardChangeListener) {
        this.mOnKeyBoardChangeListener = onKeyBoardChangeListener;
    }

}
