/*
 * Lists Category rows, each with a checkbox image. The row matching mCurrentIndex shows the
 * selected image. Checkbox taps are reported through an OnAdapterItemChildClickListener. A
 * separate per-position flag map is flipped by toggle, which also redraws the row, but the binding
 * reads only mCurrentIndex.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class BillPeriodizationRepayAdapter extends BaseRecyclerAdapter<Category> {

    /**
     * Defaults to 0, so the first row is checked until setCurrentIndex is called. Setting it does
     * not redraw anything.
     */
    private int mCurrentIndex;
    /**
     * Written only by toggle in this class. Missing keys count as false.
     */
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();

    public BillPeriodizationRepayAdapter(Context context) {
        super(context);
    }

    public void setCurrentIndex(int mCurrentIndex) {
        this.mCurrentIndex = mCurrentIndex;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Category data) {
        if (mCurrentIndex == holder.getDataPosition()) {
            holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_2);
        } else {
            holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_1);
        }

        // A new listener object is attached on every bind, replacing the one from the row's
        // previous use.
        holder.setOnClickListener(R.id.iv_checkbox, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
    }

    /**
     * Flips the stored flag for the position, with absent meaning false, then redraws that row.
     * The redraw goes through onBindItemViewData, which looks at mCurrentIndex rather than this
     * map.
     */
    public void toggle(int position) {
        Boolean is = mToggleMap.get(position);
        if (is != null && is){
            mToggleMap.put(position, false);
        }else {
            mToggleMap.put(position, true);
        }
        notifyItemChanged(position);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_bill_stage_repay_item;
    }
}
