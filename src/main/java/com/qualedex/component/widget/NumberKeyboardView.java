/*
 * Builds a vertical LinearLayout of four rows with three TextView keys each, labelled from KEYS.
 * One shared click listener reads the tapped key's label and forwards it: the delete label becomes
 * a delete event, and any other non-empty label becomes an insert event carrying the digit text.
 */
package com.qualedex.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Digit keyboard: keys 1 to 9, 0 and delete in four rows of three.
 */
public class NumberKeyboardView extends LinearLayout {

    private static final String KEY_DELETE = "删除";
    /**
     * Labels in row-major order. The empty label at index 9 leaves the bottom-left cell blank, and
     * clicks on it are ignored.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", KEY_DELETE};

    private OnKeyboardListener mOnKeyboardListener;

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFDDDDDD);
        // The separator width is at least one pixel. The grey layout background shows through
        // these margins as the lines between keys.
        int line = Math.max(1, (int) getResources().getDisplayMetrics().density);
        // Keys are 50 dp tall, for example 100 px at density 2.
        int keyHeight = (int) (50 * getResources().getDisplayMetrics().density);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = ((TextView) v).getText().toString();
                // Clicks do nothing before a listener is set, and clicks on the blank key never do
                // anything.
                if (mOnKeyboardListener == null || key.isEmpty()) {
                    return;
                }
                if (KEY_DELETE.equals(key)) {
                    mOnKeyboardListener.onDeleteKeyEvent();
                } else {
                    mOnKeyboardListener.onInsertKeyEvent(key);
                }
            }
        };
        for (int row = 0; row < 4; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int column = 0; column < 3; column++) {
                TextView key = new TextView(context);
                key.setText(KEYS[row * 3 + column]);
                key.setGravity(Gravity.CENTER);
                key.setTextSize(20);
                key.setTextColor(0xFF333333);
                key.setBackgroundColor(0xFFFFFFFF);
                key.setOnClickListener(clickListener);
                // Zero width with weight 1 splits each row into three equal columns.
                LayoutParams params = new LayoutParams(0, keyHeight, 1);
                // Every column but the first gets a left margin, and every key gets a top margin,
                // which leaves the separator gaps.
                params.setMargins(column == 0 ? 0 : line, line, 0, 0);
                rowLayout.addView(key, params);
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        mOnKeyboardListener = listener;
    }

    public interface OnKeyboardListener {
        void onInsertKeyEvent(String text);

        void onDeleteKeyEvent();
    }
}
