/*
 * Supplies Category names to a wheel picker and shrinks the item text for long names. getItemText
 * gives the name at an index, and getItem reuses the base view, then sets the text size from the
 * length of that name.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualedex.component.widget.wheelview.adapter.WheelListAdapter;
import com.pelnenor.yixueshi.model.Category;

import java.util.List;

public class CategoryWheelAdapter extends WheelListAdapter<Category> {

    public CategoryWheelAdapter(Context context, List<Category> dataList) {
        super(context, dataList);
    }

    @Override
    protected CharSequence getItemText(List<Category> dataList, int index) {
        // An index outside the list returns null instead of throwing.
        if (index >= 0 && index < dataList.size()) {
            return dataList.get(index).getName();
        }
        return null;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        View textView = super.getItem(index, convertView, parent);
        TextView tv = (TextView) textView.findViewById(itemTextResourceId);

        // Names of 8 or more characters get size 12, names of 6 or 7 get 14, and shorter names use
        // the base adapter's size. For example, a 7-character name gets 14. The size is set on
        // every call, because a reused view keeps the size from its last use.
        if (getItemText(index).length() >= 8) {
            tv.setTextSize(12);
        } else if (getItemText(index).length() >= 6) {
            tv.setTextSize(14);
        } else {
            tv.setTextSize(getTextSize());
        }

        return textView;
    }
}
