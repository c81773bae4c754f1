/*
 * A single-choice list of complaint reasons held as KeyValue items. mCurrentIndex holds the chosen
 * position, and each bind checks the row whose position equals it. getCurrentItem returns the item
 * at that position.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class ComplainAdapter extends BaseRecyclerAdapter<KeyValue> {

    /**
     * It starts at 0, so the first item shows as selected before setCurrentIndex is ever called.
     */
    private int mCurrentIndex;

    public ComplainAdapter(Context context) {
        super(context);
    }

    /**
     * This redraws nothing. Visible checkboxes change only when their rows are bound again.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public KeyValue getCurrentItem() {
        return getItem(mCurrentIndex);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_complain_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, KeyValue itemBean) {
        holder.setText(R.id.tv_title, itemBean.getName());

        // When mCurrentIndex is within the list, exactly one row shows the selected icon; when it
        // is out of range, none does.
        if (mCurrentIndex == holder.getDataPosition()) {
            holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_2);
        } else {
            holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_1);
        }
    }
}
