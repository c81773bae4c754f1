/*
 * Custom-drawn bar whose progress runs from 0 to 100. mSectionCount splits the track into equal
 * sections, and each mark may show a label from mSectionTextArray. ConfigBuilder changes the
 * section count and applies it on build(). setCustomSectionTextArray builds labels from the count
 * in effect at the moment it is called, so it should come after build(). onMeasure sizes the
 * height from fixed dp sizes, and onDraw places everything from the padding and the progress.
 */
package com.pelnenor.yixueshi.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;

/**
 * Progress bar from 0 to 100 split into sections. Each section mark may carry a label below the
 * track, and a bubble above the thumb shows the progress text.
 */
public class BubbleSeekBar extends View {

    private static final float MAX = 100f;

    /**
     * At least 1, because ConfigBuilder clamps it; onDraw and the label code divide by it.
     */
    private int mSectionCount = 1;
    private float mProgress;
    private String mProgressText = "";
    private SparseArray<String> mSectionTextArray = new SparseArray<>();
    private ConfigBuilder mConfigBuilder;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Track stroke width and mark radius. Field initializers run after View's constructor, so
     * getResources in dp works here.
     */
    private final float mTrack = dp(3);
    /**
     * Bubble radius; the track is also inset by this much on each side so the bubble stays inside
     * the view at 0 and 100.
     */
    private final float mBubble = dp(14);
    private final float mText = dp(11);

    public interface CustomSectionTextArray {
        @NonNull
        SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(mText);
    }

    public ConfigBuilder getConfigBuilder() {
        if (mConfigBuilder == null) {
            mConfigBuilder = new ConfigBuilder(this);
        }
        // Copies the current count into the builder, so build() without a call to sectionCount
        // keeps the count unchanged.
        mConfigBuilder.mSectionCount = mSectionCount;
        return mConfigBuilder;
    }

    public void setProgress(float progress) {
        // Clamps the value, so -5 becomes 0 and 130 becomes 100.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setProgressText(String text) {
        mProgressText = text == null ? "" : text;
        invalidate();
    }

    /**
     * The array handed to the callback holds the default labels: each mark's value.
     */
    public void setCustomSectionTextArray(@NonNull CustomSectionTextArray customSectionTextArray) {
        SparseArray<String> array = new SparseArray<>();
        for (int i = 0; i <= mSectionCount; i++) {
            // Default label for each mark is its value, truncated. Example: 3 sections give 0, 33,
            // 66 and 100.
            array.put(i, String.valueOf((int) (MAX * i / mSectionCount)));
        }
        mSectionTextArray = customSectionTextArray.onCustomize(mSectionCount, array);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one bubble diameter above the track, plus the track, plus two text sizes for
        // labels, plus padding. Example at density 1: 28 + 3 + 22 = 53 px before padding.
        int height = (int) (mBubble * 2 + mTrack + mText * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + mBubble;
        float right = getWidth() - getPaddingRight() - mBubble;
        float y = getPaddingTop() + mBubble * 2;
        // Example: with left 14, right 214 and progress 25, the thumb is at 14 + 200 * 25 / 100 =
        // 64.
        float x = left + (right - left) * mProgress / MAX;

        mPaint.setStrokeWidth(mTrack);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(left, y, right, y, mPaint);
        mPaint.setColor(0xFFFF8A00);
        // Drawn over the gray line, the orange part covers the track from the start up to the
        // thumb.
        canvas.drawLine(left, y, x, y, mPaint);

        for (int i = 0; i <= mSectionCount; i++) {
            float sx = left + (right - left) * i / mSectionCount;
            // Marks use the orange colour still set on the paint, and each label switches to dark
            // gray before restoring orange.
            canvas.drawCircle(sx, y, mTrack, mPaint);
            String label = mSectionTextArray.get(i);
            if (label != null) {
                mPaint.setColor(Color.DKGRAY);
                // Label baseline sits one and a half text sizes below the track.
                canvas.drawText(label, sx, y + mTrack + mText * 1.5f, mPaint);
                mPaint.setColor(0xFFFF8A00);
            }
        }

        // The bubble's bottom touches the track line at the thumb's x.
        canvas.drawCircle(x, y - mBubble, mBubble, mPaint);
        mPaint.setColor(Color.WHITE);
        // The baseline is lowered by a third of the text size so the text sits near the bubble's
        // centre.
        canvas.drawText(mProgressText, x, y - mBubble + mText / 3, mPaint);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Collects settings and applies them to the bar on build().
     */
    public static class ConfigBuilder {

        private final BubbleSeekBar mBar;
        private int mSectionCount;

        ConfigBuilder(BubbleSeekBar bar) {
            mBar = bar;
        }

        /**
         * At least one section.
         */
        public ConfigBuilder sectionCount(int sectionCount) {
            // Counts below 1 become 1.
            mSectionCount = Math.max(1, sectionCount);
            return this;
        }

        public void build() {
            mBar.mSectionCount = mSectionCount;
            // Requests a new layout as well as a redraw after the new count is applied.
            mBar.requestLayout();
            mBar.invalidate();
        }
    }
}
