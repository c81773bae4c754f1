/*
 * Renders a multi-select list of KeyValue rows, each showing its name and a checkbox image.
 * Selection is kept in mToggleMap by data position. toggle flips one entry and redraws that row,
 * and onBindItemViewData reads the map to pick the checked or unchecked image.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.HashMap;
import java.util.Map;

public class AgeAdapter extends BaseRecyclerAdapter<KeyValue> {

    /**
     * Keys are data positions, not KeyValue objects, so inserting or removing items does not shift
     * them. A missing key means unchecked.
     */
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();

    public AgeAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, KeyValue data) {
        holder.setText(R.id.tv_title, data.getName());
        // A null lookup is treated as false. A row never toggled shows the ic_select_1 image.
        Boolean is = mToggleMap.get(holder.getDataPosition());
        if (is != null && is) {
            holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_2);
        } else {
            holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_1);
        }
    }

    /**
     * Flips the stored flag, with absent counting as false, so the first call on a position checks
     * it. Only that row is redrawn.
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
        return R.layout.adapter_complain_item;
    }
}
