package com.qualedex.component.widget.wheelview.adapter;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items show a text. The item view is a plain TextView, or the given layout
 * with the text in its view itemTextResourceId (0: the layout root is the TextView).
 */
public abstract class WheelTextAdapter {

    /**
     * Item resource meaning "a TextView made in code".
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
    public static final int DEFAULT_TEXT_SIZE = 16;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;

    private int mTextColor = DEFAULT_TEXT_COLOR;
    private int mTextSize = DEFAULT_TEXT_SIZE;

    protected WheelTextAdapter(Context context) {
        this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    protected WheelTextAdapter(Context context, @LayoutRes int itemResource, @IdRes int itemTextResource) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemResourceId = itemResource;
        itemTextResourceId = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemResource(@LayoutRes int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(@IdRes int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    public int getTextSize() {
        return mTextSize;
    }

    /**
     * The view of item index, made anew or reusing convertView; null for an index out of range.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                        context.getResources().getDisplayMetrics());
                textView.setPadding(0, padding, 0, padding);
                convertView = textView;
            } else {
                convertView = inflater.inflate(itemResourceId, parent, false);
            }
        }
        TextView textView = itemTextResourceId == 0 ? (TextView) convertView
                : (TextView) convertView.findViewById(itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
            textView.setTextColor(mTextColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        }
        return convertView;
    }
}
