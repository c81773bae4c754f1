package com.qualedex.component.helper;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Builds a styled CharSequence from plain text: TextStyleHelper.from(text).setXxx(...).format().
 */
public class TextStyleHelper {
    private final SpannableString mText;

    private TextStyleHelper(CharSequence text) {
        mText = new SpannableString(text);
    }

    public static TextStyleHelper from(CharSequence text) {
        return new TextStyleHelper(text);
    }

    /**
     * Sets the text size of the chars from start (inclusive) to end (exclusive); dip tells whether
     * size is in dip or in pixels. A range outside the text is ignored.
     */
    public TextStyleHelper setAbsoluteSize(int size, int start, int end, boolean dip) {
        if (start >= 0 && start <= end && end <= mText.length()) {
            mText.setSpan(new AbsoluteSizeSpan(size, dip), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public CharSequence format() {
        return mText;
    }
}
