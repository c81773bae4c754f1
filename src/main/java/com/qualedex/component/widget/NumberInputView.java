/*
 * An EditText limited to numeric input, with its text length capped at the cell count read from
 * android:maxLength. onDraw never calls super, so it paints every cell and digit itself. Each text
 * change tells the listener, reports completion once the text fills every cell, and then redraws.
 * The setters for style, line colour and dot mode store the value and invalidate, so the next draw
 * picks it up.
 */
package com.qualedex.component.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Digit code input drawn as a row of cells, one digit per cell: boxes, or with input view type
 * TYPE_UNDERLINE a line under each cell. The cell count is android:maxLength (6 by default).
 * With shadowed passwords each digit shows as a dot.
 */
public class NumberInputView extends EditText {

    public static final int TYPE_BOX = 1;
    public static final int TYPE_UNDERLINE = 3;

    private int mInputCount;
    private int mInputViewType = TYPE_BOX;
    private boolean mShadowPasswords;
    private int mLineColor = 0xFFCCCCCC;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnInputChangedListener mOnInputChangedListener;

    public NumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads maxLength straight from the attribute set in the Android namespace. A layout
        // without that attribute, or null attrs, gives six cells.
        mInputCount = attrs == null ? 6 : attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        // This replaces any filters set in XML. It keeps the text from growing past the cell
        // count, so the length can reach mInputCount exactly.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(mInputCount)});
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // A transparent background and a hidden cursor leave only what onDraw paints on screen.
        // Long-press handling is turned off.
        setBackgroundColor(0);
        setCursorVisible(false);
        setLongClickable(false);
    }

    public void setInputViewType(int inputViewType) {
        mInputViewType = inputViewType;
        invalidate();
    }

    /**
     * Colour of the cell lines.
     */
    public void setBottomNormalColor(@ColorRes int colorRes) {
        mLineColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    public void setShadowPasswords(boolean shadowPasswords) {
        mShadowPasswords = shadowPasswords;
        invalidate();
    }

    public void setOnInputChangedListener(OnInputChangedListener listener) {
        mOnInputChangedListener = listener;
    }

    public void showKeyBoard(Activity activity) {
        // Focus comes first because showSoftInput works on the focused view.
        requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the TextView constructor, before the fields are set.
        if (mOnInputChangedListener != null) {
            mOnInputChangedListener.onInputChanged(text, start, lengthBefore, lengthAfter);
            // Fires on every change that leaves the text at full length, for example typing the
            // sixth of six digits. It can fire again when the text is replaced at that same
            // length.
            if (text.length() == mInputCount) {
                mOnInputChangedListener.onInputCompleted(text);
            }
        }
        invalidate();
    }

    /**
     * Draws the cells and digits in place of the EditText's own text and cursor.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 6 * density;
        // The cells share the width left after the gaps. With width 300 px, density 2 and 6 cells,
        // each gap is 12 px, the five gaps take 60 px, and each cell is 40 px wide.
        float cellWidth = (getWidth() - gap * (mInputCount - 1)) / mInputCount;
        float height = getHeight();
        CharSequence text = getText();

        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is at least one pixel even on low-density screens.
        mPaint.setStrokeWidth(Math.max(1, density));
        mPaint.setColor(mLineColor);
        mPaint.setTextSize(getTextSize());
        for (int i = 0; i < mInputCount; i++) {
            float left = i * (cellWidth + gap);
            if (mInputViewType == TYPE_UNDERLINE) {
                // The line sits one density unit above the bottom, so a stroke of that width stays
                // inside the view.
                canvas.drawLine(left, height - density, left + cellWidth, height - density, mPaint);
            } else {
                // Insetting top and bottom by half the stroke width keeps both horizontal edges
                // fully inside the view.
                canvas.drawRect(left, density / 2, left + cellWidth, height - density / 2, mPaint);
            }
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getCurrentTextColor());
        mPaint.setTextAlign(Paint.Align.CENTER);
        // One glyph or dot per entered character, from left to right, never more than the cell
        // count.
        for (int i = 0; i < text.length() && i < mInputCount; i++) {
            float centerX = i * (cellWidth + gap) + cellWidth / 2;
            if (mShadowPasswords) {
                canvas.drawCircle(centerX, height / 2, 5 * density, mPaint);
            } else {
                // Ascent is negative, so subtracting the mean of descent and ascent moves the
                // baseline down until the glyph's middle sits on height / 2.
                float baseline = height / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
                canvas.drawText(text, i, i + 1, centerX, baseline, mPaint);
            }
        }
    }

    public interface OnInputChangedListener {
        void onInputCompleted(CharSequence s);

        void onInputChanged(CharSequence s, int start, int before, int count);
    }
}
