/*
 * Binds selectable question-type items and tracks the selection in a map keyed by position. toggle
 * flips one entry and rebinds that row, and onBindItemViewData picks the highlighted or gray
 * background from the map.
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

/**
 * 会诊-专家问诊-提问-问题类型
 */
public class ConsultationQTypeAdapter extends BaseRecyclerAdapter<KeyValue> {

    /**
     * Keyed by position rather than by item, so a selection stays at its index if the data
     * changes; a missing key counts as unselected.
     */
    private Map<Integer, Boolean> mToggleMap;

    public ConsultationQTypeAdapter(Context context) {
        this(context, null);
    }

    public ConsultationQTypeAdapter(Context context, List data) {
        super(context, data);
        mToggleMap = new HashMap<Integer, Boolean>();
    }

    /**
     * Returns the live map, so callers see the current selection; a change they make shows only
     * after a rebind.
     */
    public Map<Integer, Boolean> getToggleMap() {
        return mToggleMap;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_expert_qtype;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final KeyValue item) {
        holder.setText(R.id.tv_title, item.getName());

        Boolean t = mToggleMap.get(holder.getDataPosition());
        if (t != null && t) {
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_ffb74d);
        } else {
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_gray);
        }
    }

    /**
     * The first call on a position stores true and the next stores false; a missing value or false
     * both become true. Only that row is rebound.
     */
    public void toggle(int position) {
        Boolean t = mToggleMap.get(position);
        if (t != null && t) {
            mToggleMap.put(position, false);
        } else {
            mToggleMap.put(position, true);
        }
        notifyItemChanged(position);
    }
}
