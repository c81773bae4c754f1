package com.qualedex.component.widget.listview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder for an AdapterView-style adapter. It is kept as the convert view's tag, so a reused
 * convert view keeps its holder.
 */
public class ListViewHolder {

    private View mConvertView;

    public ListViewHolder(View convertView) {
        mConvertView = convertView;
        mConvertView.setTag(this);
    }

    /**
     * Returns the holder of convertView, or inflates layoutResId into a new one when convertView
     * is null or holds none.
     */
    public static ListViewHolder get(Context context, View convertView, ViewGroup parent, @LayoutRes int layoutResId) {
        if (convertView != null && convertView.getTag() instanceof ListViewHolder) {
            return (ListViewHolder) convertView.getTag();
        }
        return new ListViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    public View getConvertView() {
        return mConvertView;
    }
}
