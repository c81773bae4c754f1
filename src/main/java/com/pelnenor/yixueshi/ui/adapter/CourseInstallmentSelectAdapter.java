/*
 * Shows the same installment rows as the plain installment list, with single selection added.
 * mCurrentIndex holds the selected data position, and each bind compares it with the holder's
 * position to pick the checked or unchecked image. Checkbox clicks go to
 * OnAdapterItemChildClickListener, and the caller updates the selection through setCurrentIndex.
 * getCurrentItem gives back the selected plan, or null when there is no data.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.StringUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Periodization;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class CourseInstallmentSelectAdapter extends BaseRecyclerAdapter<Periodization> {

    /**
     * Selected data position; it starts at 0, so the first plan is selected by default.
     */
    private int mCurrentIndex;

    public CourseInstallmentSelectAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the index without any notify call, so the caller must refresh the list for the
     * checkbox images to follow.
     */
    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_course_stage_select_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, Periodization item) {
        viewHolder.setText(R.id.tv_title, mContext.getString(R.string.stage_number, item.getNum()));
        // Rates above zero show price and rate; zero or below use the template with the price
        // only.
        if (StringUtils.parseDouble(item.getRate()) > 0) {
            viewHolder.setText(R.id.tv_content, mContext.getString(R.string.stage_rate_amount, FormatUtils.formatMoneyMin(
                    item.getPrePrice()), item.getRate()));
        } else {
            viewHolder.setText(R.id.tv_content, mContext.getString(R.string.stage_rate_fee_amount, FormatUtils.formatMoneyMin(
                    item.getPrePrice())));
        }

        // Both branches set an image, so a recycled row never keeps the checked image of the item
        // it showed before.
        if (mCurrentIndex == viewHolder.getDataPosition()) {
            viewHolder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_2);
        } else {
            viewHolder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_1);
        }

        viewHolder.setOnClickListener(R.id.iv_checkbox, new OnAdapterItemChildClickListener());
    }

    /**
     * Returns null when mDataList is null or empty; otherwise it returns getItem(mCurrentIndex)
     * without comparing the index with the size.
     */
    public Periodization getCurrentItem() {
        if (mDataList != null && mDataList.size() > 0) {
            return getItem(mCurrentIndex);
        } else {
            return null;
        }
    }
}
