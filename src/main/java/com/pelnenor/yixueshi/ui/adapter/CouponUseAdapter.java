/*
 * Lists usable coupons in the same layout as CouponAdapter and highlights the one whose id matches
 * mDiscountId. The bind fills the same text fields as CouponAdapter, then applies one of two full
 * sets of text colors and backgrounds.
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
 * 可用优惠券列表
 */
public class CouponUseAdapter extends BaseRecyclerAdapter<Discount> {

    /**
     * Id of the selected coupon; null or empty means that no row is highlighted.
     */
    private String mDiscountId;

    public CouponUseAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the id without notifying the adapter, so the caller must trigger a rebind for the
     * highlight to move.
     */
    public void setDiscountId(String discountId) {
        this.mDiscountId = discountId;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_coupon_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Discount item) {
        holder.setText(R.id.tv_title, item.getName());
        holder.setText(R.id.tv_datetime, "有效期：" + item.getValidity());
        if (TextUtils.equals(item.getActivityDiscountType(), "DISCOUNT")) {
            holder.setText(R.id.tv_discount, item.getDiscount() + "折");
        } else {
            holder.setText(R.id.tv_discount, FormatUtils.formatMoneyMinUnit(item.getDiscount()));
        }
        holder.setText(R.id.tv_remark, item.getRuleInfo());

        // The emptiness check keeps an empty selection from matching coupons whose id is also
        // empty. The matched row gets white text and the alternate background. Every other row
        // resets all four colors and the normal background, which a recycled view needs after it
        // has shown the selection.
        if (!TextUtils.isEmpty(mDiscountId) && TextUtils.equals(item.getDiscountId(), mDiscountId)) {
            holder.setTextColorRes(R.id.tv_title, R.color.white);
            holder.setTextColorRes(R.id.tv_datetime, R.color.white);
            holder.setTextColorRes(R.id.tv_discount, R.color.white);
            holder.setTextColorRes(R.id.tv_remark, R.color.white);
            holder.setBackgroundRes(R.id.rl_discount, R.mipmap.ic_coupon_bg2);
        } else {
            holder.setTextColorRes(R.id.tv_title, R.color.orange);
            holder.setTextColorRes(R.id.tv_datetime, R.color.orange);
            holder.setTextColorRes(R.id.tv_discount, R.color.red);
            holder.setTextColorRes(R.id.tv_remark, R.color.color_666666);
            holder.setBackgroundRes(R.id.rl_discount, R.mipmap.ic_coupon_bg);
        }
    }

}
