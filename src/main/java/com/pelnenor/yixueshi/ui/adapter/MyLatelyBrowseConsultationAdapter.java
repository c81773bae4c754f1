/*
 * Binds consultation records into list rows that have a content area, a delete button and, in edit
 * mode, a checkbox. setEditStatus switches the mode and rebinds every row. onBindItemViewData
 * reads the selection map by data position. toggle and cleanSelect change that map but never
 * trigger a rebind, so a caller must refresh the list to show the change. Taps on the row content
 * and on the delete button both go to the base adapter's child-click listener.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchActionCallback;

import java.util.HashMap;
import java.util.Map;

public class MyLatelyBrowseConsultationAdapter extends BaseRecyclerAdapter<Consultation> implements ItemTouchActionCallback {

    private boolean mEditStatus;
    /**
     * Selection keyed by data position. A missing key counts as unselected, so only entries
     * holding true show the selected icon.
     */
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();
    private LinearLayout.LayoutParams mLayoutParams;

    public MyLatelyBrowseConsultationAdapter(Context context) {
        super(context);
        // Built once and shared by every row, so ll_content always takes the full screen width
        // whatever else sits in the row.
        mLayoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_my_lately_browse_consultation_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Consultation consultation) {

        holder.getView(R.id.ll_content).setLayoutParams(mLayoutParams);

        // Outside edit mode the checkbox is only hidden and the map keeps its entries, so old
        // selections reappear when edit mode returns unless cleanSelect ran first.
        if (mEditStatus) {
            Boolean bl = mToggleMap.get(holder.getDataPosition());
            if (bl != null && bl) {
                holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_2);
            } else {
                holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_1);
            }
            holder.setVisible(R.id.iv_checkbox, true);
        } else {
            holder.setVisible(R.id.iv_checkbox, false);
        }

        holder.setOnClickListener(R.id.ll_content, new OnAdapterItemChildClickListener());
        holder.setOnClickListener(R.id.btn_delete, new OnAdapterItemChildClickListener());

        holder.setText(R.id.tv_title, consultation.getTitle());
        holder.setText(R.id.tv_content, consultation.getContent());
        holder.setText(R.id.tv_name, consultation.getExpertName());
        holder.setText(R.id.tv_datetime, consultation.getConsultationTime());
        holder.setImageUrl(R.id.iv_headImg, consultation.getExpertPortrait());

        // The constant comes first, so a null teacher type falls to the else branch instead of
        // throwing.
        if ("EXPERTS".equals(consultation.getAteacherType())) {
            holder.setImageResource(R.id.iv_tag, R.mipmap.ic_expert_et);
        } else {
            holder.setImageResource(R.id.iv_tag, R.mipmap.ic_expert_ds);
        }
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {

    }

    public void setEditStatus(boolean editStatus) {
        mEditStatus = editStatus;
        notifyDataSetChanged();
    }

    public boolean isEditStatus() {
        return mEditStatus;
    }

    public Map<Integer, Boolean> getToggleMap() {
        return mToggleMap;
    }

    /**
     * Flips one position: absent becomes true, true becomes false, false becomes true. Only the
     * map changes, and the icon follows on the next bind.
     */
    public void toggle(int position) {
        Boolean bl = mToggleMap.get(position);
        if (bl != null && bl) {
            mToggleMap.put(position, false);
        } else {
            mToggleMap.put(position, true);
        }
    }

    public void cleanSelect() {
        if (mToggleMap != null) {
            mToggleMap.clear();
        }
    }

    @Override
    public View getContentView(RecyclerView.ViewHolder holder) {
        // Supplies ll_container as the content view for ItemTouchActionCallback.
        return holder.itemView.findViewById(R.id.ll_container);
    }

    @Override
    public int getMenuWidth(RecyclerView.ViewHolder holder) {
        // 80dp converted to pixels, for example 240 px at a density of 3.
        return DensityUtils.dipToPx(mContext, 80);
    }
}
