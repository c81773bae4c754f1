/*
 * Binds coupon use-history rows with name, date text, amount and rule text, following the same
 * amount rule as CouponAdapter.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Discount;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 优惠券使用记录
 */
public class CouponUseRecordAdapter extends BaseRecyclerAdapter<Discount> {

    public CouponUseRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_coupon_use_record_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Discount item) {
        holder.setText(R.id.tv_title, item.getName());
        // The validity text is shown as is, without the prefix label that CouponAdapter adds.
        holder.setText(R.id.tv_datetime, item.getValidity());
        // As in the other coupon adapters, only the DISCOUNT type shows the rate with a suffix;
        // anything else, null included, is formatted as money.
        if (TextUtils.equals(item.getActivityDiscountType(), "DISCOUNT")) {
            holder.setText(R.id.tv_discount, item.getDiscount() + "折");
        } else {
            holder.setText(R.id.tv_discount, FormatUtils.formatMoneyMinUnit(item.getDiscount()));
        }
        holder.setText(R.id.tv_remark, item.getRuleInfo());
    }
}
