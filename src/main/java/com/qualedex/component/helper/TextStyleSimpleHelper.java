package com.qualedex.component.helper;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Styles the parts of a text that are marked with a two-char separator, e.g. with "<>" the text
 * "<Name：>Tom" shows "Name：Tom" with "Name：" styled. The marks are removed.
 */
public class TextStyleSimpleHelper {
    private final String mText;
    private String mSeparator = "{}";
    private Integer mInnerColor;

    private TextStyleSimpleHelper(String text) {
        mText = text == null ? "" : text;
    }

    public static TextStyleSimpleHelper from(String text) {
        return new TextStyleSimpleHelper(text);
    }

    /**
     * The opening and closing marks, as a two-char string such as "<>".
     */
    public TextStyleSimpleHelper withSeparator(String separator) {
        if (separator != null && separator.length() == 2) {
            mSeparator = separator;
        }
        return this;
    }

    /**
     * The colour of the marked parts.
     */
    public TextStyleSimpleHelper innerColor(int color) {
        mInnerColor = color;
        return this;
    }

    /**
     * The text without its marks, the marked parts styled. An unclosed mark is kept as text.
     */
    public CharSequence format() {
        char open = mSeparator.charAt(0);
        char close = mSeparator.charAt(1);
        SpannableStringBuilder sb = new SpannableStringBuilder();
        int i = 0;
        while (i < mText.length()) {
            int start = mText.indexOf(open, i);
            int end = start < 0 ? -1 : mText.indexOf(close, start + 1);
            if (end < 0) {
                sb.append(mText, i, mText.length());
                break;
            }
            sb.append(mText, i, start);
            int spanStart = sb.length();
            sb.append(mText, start + 1, end);
            if (mInnerColor != null) {
                sb.setSpan(new ForegroundColorSpan(mInnerColor), spanStart, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end + 1;
        }
        return sb;
    }
}
