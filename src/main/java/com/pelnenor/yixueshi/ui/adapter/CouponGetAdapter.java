/*
 * Binds coupons offered for collection, showing just the value and a label, both chosen by the
 * activity discount type.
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
public class CouponGetAdapter extends BaseRecyclerAdapter<Discount> {

    public CouponGetAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_coupon_get_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Discount item) {
        // The DISCOUNT type shows the rate with a suffix and the discount label. Any other type,
        // null included, shows formatMoneyMinUnit's money text and the coupon label. Both branches
        // set both views, so recycled rows stay consistent.
        if (TextUtils.equals(item.getActivityDiscountType(), "DISCOUNT")) {
            holder.setText(R.id.tv_title, item.getDiscount() + "折");
            holder.setText(R.id.tv_remark, "折扣券");
        } else {
            holder.setText(R.id.tv_title, FormatUtils.formatMoneyMinUnit(item.getDiscount()));
            holder.setText(R.id.tv_remark, "优惠券");
        }
    }
}
