package com.qualedex.component.widget.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * Wheel adapter over a list; an item shows its toString() unless getItemText is overridden.
 */
public class WheelListAdapter<T> extends WheelTextAdapter {

    private List<T> mDataList;

    public WheelListAdapter(Context context, List<T> dataList) {
        super(context);
        mDataList = dataList;
    }

    public T getWheelItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return mDataList.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return getItemText(mDataList, index);
    }

    protected CharSequence getItemText(List<T> dataList, int index) {
        T item = dataList.get(index);
        return item == null ? null : item.toString();
    }
}
