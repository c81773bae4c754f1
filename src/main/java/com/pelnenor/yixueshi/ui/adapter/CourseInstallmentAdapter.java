/*
 * Renders one row per installment plan: a title built from the installment count and a content
 * line whose string template depends on the rate. The rate arrives as a string and is read with
 * StringUtils.parseDouble, and the per-installment price is formatted with
 * FormatUtils.formatMoneyMin in both templates.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.StringUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Periodization;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class CourseInstallmentAdapter extends BaseRecyclerAdapter<Periodization> {

    public CourseInstallmentAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_course_stage_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, Periodization item) {
        viewHolder.setText(R.id.tv_title, mContext.getString(R.string.stage_number, item.getNum()));
        // A rate such as "0.5" parses above zero and uses stage_rate_amount with price and rate;
        // "0" or a negative value falls to stage_rate_fee_amount, which takes the price only.
        if (StringUtils.parseDouble(item.getRate()) > 0) {
            viewHolder.setText(R.id.tv_content, mContext.getString(R.string.stage_rate_amount, FormatUtils.formatMoneyMin(
                    item.getPrePrice()), item.getRate()));
        } else {
            viewHolder.setText(R.id.tv_content, mContext.getString(R.string.stage_rate_fee_amount, FormatUtils.formatMoneyMin(
                    item.getPrePrice())));
        }
    }
}
