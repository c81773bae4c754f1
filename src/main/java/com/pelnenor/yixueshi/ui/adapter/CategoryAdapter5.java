/*
 * Shows detail categories as labels whose background marks whether each position is toggled on.
 * The selection lives in mToggleMap, keyed by adapter position. toggle flips an entry and redraws
 * that one row, and binding reads the map to pick the background. Callers can read or replace the
 * map to keep or restore the selection.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryAdapter5 extends BaseRecyclerAdapter<Category> {

    //记录选中的数据
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();

    public CategoryAdapter5(Context context) {
        this(context, null);
    }

    public CategoryAdapter5(Context context, List<Category> dataList) {
        super(context, dataList);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_category_item5;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Category categoryDetail) {
        holder.setText(R.id.tv_title, categoryDetail.getName());

        // The lookup is by position, so the selection follows the index, not the Category object.
        Boolean toggle = mToggleMap.get(holder.getDataPosition());
        if (toggle != null && toggle) {
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_ffb74d);
        } else {
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner_gray);
        }
    }

    public Map<Integer, Boolean> getToggleMap() {
        return mToggleMap;
    }

    /**
     * Replacing the map redraws nothing. Visible rows keep their old background until they are
     * bound again.
     */
    public void setToggleMap(Map<Integer, Boolean> map) {
        mToggleMap = map;
    }

    /**
     * Null or false becomes true, and true becomes false. For example, the first tap on position 2
     * stores true and the second stores false.
     */
    public void toggle(int position) {
        Boolean isToggle = mToggleMap.get(position);
        if (isToggle != null && isToggle) {
            mToggleMap.put(position, false);
        } else {
            mToggleMap.put(position, true);
        }

        // Only that row is rebound, so its background is re-read from the map.
        notifyItemChanged(position);
    }
}
