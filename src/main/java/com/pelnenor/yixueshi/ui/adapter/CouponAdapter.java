/*
 * Lists Discount coupons with name, validity, amount and rule text. The amount is shown as a rate
 * or as money, depending on the activity discount type.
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
 * 优惠券列表
 */
public class CouponAdapter extends BaseRecyclerAdapter<Discount> {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_coupon_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Discount item) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_datetime, "有效期：" + item.getValidity());
        // Only the exact type DISCOUNT gives the rate form, the number followed by a suffix
        // character; any other type, null included, goes through FormatUtils.formatMoneyMinUnit.
        if (TextUtils.equals(item.getActivityDiscountType(), "DISCOUNT")) {
            holder.setText(R.id.tv_discount, item.getDiscount() + "折");
        } else {
            holder.setText(R.id.tv_discount, FormatUtils.formatMoneyMinUnit(item.getDiscount()));
        }
        holder.setText(R.id.tv_remark, item.getRuleInfo());
    }
}
