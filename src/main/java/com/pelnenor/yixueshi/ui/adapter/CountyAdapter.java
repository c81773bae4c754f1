/*
 * Binds each County to a single-line row that shows its region name in tv_title, using the
 * adapter_category_item5 layout.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.County;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 县区列表
 */
public class CountyAdapter extends BaseRecyclerAdapter<County> {

    public CountyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_category_item5;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final County item) {
        // Only the region name is shown; no other County field is read.
        holder.setText(R.id.tv_title, item.getRegionName());
    }
}
