// Stand-in for the RangeSeekBar library's RangeSeekBar: a bar with two thumbs choosing a range.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Range 0 to 100000 (the caller's full price range). Dragging moves the nearer thumb; every change
 * goes to the listener, from setValue with isFromUser false.
 */
public class RangeSeekBar extends View {

    /**
     * The range is fixed at 0 to 100000 in this stub, whereas the RangeSeekBar library lets the
     * caller choose it with setRange.
     */
    private static final float MIN = 0f;
    private static final float MAX = 100000f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mThumbRadius;
    private float mLeftValue = MIN;
    private float mRightValue = MAX;
    private boolean mDraggingLeft;
    private OnRangeChangedListener mListener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    public void setValue(float leftValue, float rightValue) {
        mLeftValue = clamp(Math.min(leftValue, rightValue));
        mRightValue = clamp(Math.max(leftValue, rightValue));
        invalidate();
        if (mListener != null) {
            mListener.onRangeChanged(this, mLeftValue, mRightValue, false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (mThumbRadius * 3);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float l = toX(mLeftValue);
        float r = toX(mRightValue);
        mPaint.setStrokeWidth(mThumbRadius / 3);
        mPaint.setColor(0xFFDDDDDD);
        canvas.drawLine(mThumbRadius, y, getWidth() - mThumbRadius, y, mPaint);
        mPaint.setColor(0xFFFFB74D);
        canvas.drawLine(l, y, r, y, mPaint);
        canvas.drawCircle(l, y, mThumbRadius, mPaint);
        canvas.drawCircle(r, y, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDraggingLeft = Math.abs(value - mLeftValue) < Math.abs(value - mRightValue)
                        || (mLeftValue == mRightValue && value < mLeftValue);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this, mDraggingLeft);
                }
                // fall through: the thumb jumps to the finger
            case MotionEvent.ACTION_MOVE:
                if (mDraggingLeft) {
                    mLeftValue = Math.min(value, mRightValue);
                } else {
                    mRightValue = Math.max(value, mLeftValue);
                }
                invalidate();
                if (mListener != null) {
                    mListener.onRangeChanged(this, mLeftValue, mRightValue, true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this, mDraggingLeft);
                }
                return true;
            default:
                return true;
        }
    }

    private float toX(float value) {
        return mThumbRadius + (value - MIN) / (MAX - MIN) * (getWidth() - 2 * mThumbRadius);
    }

    private float toValue(float x) {
        float track = Math.max(1f, getWidth() - 2 * mThumbRadius);
        return clamp(MIN + (x - mThumbRadius) / track * (MAX - MIN));
    }

    private static float clamp(float v) {
        return Math.max(MIN, Math.min(MAX, v));
    }
}
