/*
 * Shows a single-choice list of Category names. The row at mSelectedIndex gets the
 * bg_white_border_left_oragne background and all others are transparent. Callers set the index,
 * refresh the list themselves, and read the chosen Category back with getSelectItem.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class CategoryAdapter2 extends BaseRecyclerAdapter<Category> {

    /**
     * Defaults to 0, so the first category is highlighted until the index is set.
     */
    private int mSelectedIndex;

    public CategoryAdapter2(Context context) {
        super(context);
    }

    /**
     * Does not notify the view, so the new highlight appears only after the list is refreshed.
     */
    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Category data) {
        holder.setText(R.id.tv_title, data.getName());
        if (mSelectedIndex == holder.getDataPosition()) {
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_white_border_left_oragne);
        } else {
            holder.setBackgroundRes(R.id.tv_title, R.color.transparent);
        }
    }

    /**
     * Looks up the item at the stored index through the base getItem, so the index must still be
     * within the list.
     */
    public Category getSelectItem(){
        return getItem(mSelectedIndex);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_category_item2;
    }
}
