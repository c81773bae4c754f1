/*
 * Shows stage titles as chips that can be toggled on and off. Each chip's state is kept in
 * mToggleMap by data position, read at bind time, and flipped by toggle, which then rebinds just
 * that row.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Stage;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程适配器
 */
public class StageAdapter extends BaseRecyclerAdapter<Stage> {

    /**
     * The map is keyed by position, not by Stage, so states stay with positions if the data list
     * is changed. A missing key means off.
     */
    private Map<Integer, Boolean> mToggleMap;

    public StageAdapter(Context context) {
        this(context, null);
    }

    public StageAdapter(Context context, List dataList) {
        super(context, dataList);
        mToggleMap = new HashMap<>();
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_category_item5;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Stage item) {
        holder.setText(R.id.tv_title, item.getName());

        // A null lookup counts as off, so positions never toggled get the grey background.
        Boolean isToggle = mToggleMap.get(holder.getDataPosition());
        if (isToggle != null && isToggle) {
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_ffb74d);
        } else {
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_gray);
        }
    }

    /**
     * An absent or false entry becomes true, and true becomes false. For example, the first call
     * for position 2 turns it on and a second call turns it off. notifyItemChanged then rebinds
     * only that row.
     */
    public void toggle(int position) {
        Boolean isToggle = mToggleMap.get(position);
        if (isToggle != null && isToggle) {
            mToggleMap.put(position, false);
        } else {
            mToggleMap.put(position, true);
        }

        notifyItemChanged(position);
    }
}
