/*
 * Binds KeyValue items as titled chips whose background marks selection. The selection lives in a
 * position-keyed map: toggle flips an entry and onBindItemViewData reads it on every rebind.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeekAdapter extends BaseRecyclerAdapter<KeyValue> {

    /**
     * Maps item position to selected state. A missing key counts as unselected, so the map only
     * grows for positions that have been toggled.
     */
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();

    public WeekAdapter(Context context) {
        this(context, null);
    }

    public WeekAdapter(Context context, List<KeyValue> list) {
        super(context, list);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_category_item5;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, KeyValue item) {
        holder.setText(R.id.tv_title, item.getName());
        // Null and false both give the gray background; only an explicit true gets the highlighted
        // one.
        Boolean selected = mToggleMap.get(holder.getDataPosition());
        if (selected == null){
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_gray);
        }else {
            if (selected) {
                holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_ffb74d);
            } else {
                holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_gray);
            }
        }
    }

    public void toggle(int position) {
        Boolean selected = mToggleMap.get(position);
        // A missing entry is treated as unselected, so the first toggle stores true; e.g.
        // toggle(2) twice stores true, then false.
        if (selected != null && selected) {
            mToggleMap.put(position, false);
        } else {
            mToggleMap.put(position, true);
        }
        // Rebinds just this row so the new background shows without refreshing the whole list.
        notifyItemChanged(position);
    }
}
