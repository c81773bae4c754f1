/*
 * Shows stage titles as chips and highlights the one at mCurrentIndex. getCurrentItem returns the
 * stage at that index.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Stage;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 课程适配器
 */
public class OrganizationTrainStageAdapter extends BaseRecyclerAdapter<Stage> {

    /**
     * Defaults to 0, so the first stage is highlighted until setCurrentIndex is called. The setter
     * only stores the index, so the caller must refresh the list for the highlight to move.
     */
    private int mCurrentIndex;

    public OrganizationTrainStageAdapter(Context context) {
        super(context);
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_organization_train_stage_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Stage item) {
        holder.setText(R.id.tv_title, item.getName());

        // The index is compared with the holder's data position. The match gets orange text on a
        // white background with an orange border, and the other chips get dark text on a light
        // grey background.
        if (mCurrentIndex == holder.getDataPosition()) {
            holder.setTextColorRes(R.id.tv_title, R.color.color_ffb74d);
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner24_white_border_orange);
        } else {
            holder.setTextColorRes(R.id.tv_title, R.color.color_333333);
            holder.setBackgroundRes(R.id.tv_title, R.drawable.bg_corner24_fafafa);
        }
    }

    /**
     * Reads through getItem, so an index outside the list gives whatever the base getItem returns
     * for it.
     */
    public Stage getCurrentItem() {
        return getItem(mCurrentIndex);
    }
}
