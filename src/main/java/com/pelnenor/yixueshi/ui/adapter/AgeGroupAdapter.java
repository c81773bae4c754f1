/*
 * Renders KeyValue rows as tag-style chips that can each be switched on or off independently.
 * Selection lives in mToggleMap, keyed by data position. toggle flips an entry and redraws the
 * row, and onBindItemViewData restyles the chip from the map. getToggleMap lets callers read which
 * positions end up selected.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class AgeGroupAdapter extends BaseRecyclerAdapter<KeyValue> {

    /**
     * Keys are data positions. A missing key or a false value both mean the chip is off.
     */
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();

    public AgeGroupAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the adapter's own map rather than a copy, so changes made through it affect later
     * binds.
     */
    public Map<Integer, Boolean> getToggleMap() {
        return mToggleMap;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, KeyValue data) {
        holder.setText(R.id.tv_title, data.getName());
        Boolean is = mToggleMap.get(holder.getDataPosition());
        // Both branches set text colour and background, so a recycled chip never keeps the look of
        // its previous row.
        if (is != null && is) {
            holder.setTextColorRes(R.id.tv_title, R.color.white);
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_ffb74d);
        } else {
            holder.setTextColorRes(R.id.tv_title, R.color.color_333333);
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_gray);
        }
    }

    /**
     * Absent counts as false, so the first call on a position turns it on and a second call turns
     * it off. Only that row is redrawn.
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
        return R.layout.adapter_agegroup_item;
    }
}
