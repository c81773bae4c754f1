package com.qualedex.component.widget.wheelview.adapter;

import android.content.Context;

/**
 * Wheel adapter over an array; an item shows its toString() unless getItemText is overridden.
 */
public class WheelArrayAdapter<T> extends WheelTextAdapter {

    private T[] mItems;

    public WheelArrayAdapter(Context context, T[] items) {
        super(context);
        mItems = items;
    }

    @Override
    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return getItemText(mItems, index);
    }

    protected CharSequence getItemText(T[] items, int index) {
        T item = items[index];
        return item == null ? null : item.toString();
    }
}
