/*
 * Shows a single-choice list of area name strings. The entry at mCurrentIndex is drawn in the
 * color_ffb74d colour and all others in color_333333. Callers set the index through
 * setCurrentIndex and read the chosen string back with getSelected.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class AreaAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Defaults to 0, so the first row appears selected until another index is set.
     */
    private int mCurrentIndex;

    public AreaAdapter(Context context) {
        super(context);
    }

    public AreaAdapter(Context context, List<String> list) {
        super(context, list);
    }

    /**
     * Does not notify the view, so the caller must refresh the list for the new highlight to
     * appear.
     */
    public void setCurrentIndex(int mCurrentIndex) {
        this.mCurrentIndex = mCurrentIndex;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, String s) {
        holder.setText(R.id.tv_title, s);
        if (holder.getDataPosition() == mCurrentIndex) {
            holder.setTextColorRes(R.id.tv_title,R.color.color_ffb74d);
        } else {
            holder.setTextColorRes(R.id.tv_title, R.color.color_333333);
        }
    }

    /**
     * Looks up the string at the current index through the base getItem, so it depends on that
     * index being within the list.
     */
    public String getSelected(){
        return getItem(mCurrentIndex);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_area_item;
    }
}
