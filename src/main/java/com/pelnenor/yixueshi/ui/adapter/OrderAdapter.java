/*
 * Binds order records into list rows: it maps the order's state strings to a status label and
 * colour, then fills in the logo, the organisation, the course name and the formatted amount.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Order;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class OrderAdapter extends BaseRecyclerAdapter<Order> {

    public OrderAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_order_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Order data) {
        // Exact string matches choose the label. A state outside these four cases leaves the
        // status text and colour unchanged.
        switch (data.getOrderState()) {
            case "WAITING_PAY": // 未支付
                holder.setText(R.id.tv_state, "未支付");
                holder.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.orange));
                break;
            case "PAY_SUCCESS": // 支付成功
                // A successful payment is shown as "已使用" only when the use state is ALREADY_USE.
                // WAITING_USE and NONE both show "支付完成".
                switch (data.getUseState()) {
                    case "WAITING_USE":
                        holder.setText(R.id.tv_state, "支付完成");
                        break;
                    case "ALREADY_USE":
                        holder.setText(R.id.tv_state, "已使用");
                        break;
                    case "NONE":
                        holder.setText(R.id.tv_state, "支付完成");
                        break;
                }
                // The colour is set for every successful payment, even when the use state matches
                // none of the inner cases.
                holder.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_2A9F94));
                break;
            case "PAY_FAILE": // 支付失败
                holder.setText(R.id.tv_state, "支付失败");
                holder.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_E72617));
                break;
            case "CLOSED": // 已关闭
                holder.setText(R.id.tv_state, "订单关闭");
                holder.setTextColor(R.id.tv_state, ContextCompat.getColor(mContext, R.color.color_E72617));
                break;
        }

        holder.setImageUrl(R.id.iv_logo, data.getCover());
        holder.setText(R.id.tv_title, data.getOrgName());
        holder.setText(R.id.tv_remark, data.getCourseName());
        // The amount is formatted by FormatUtils.formatMoneyMin, and a "¥" is placed in front.
        holder.setText(R.id.tv_amount, "¥" + FormatUtils.formatMoneyMin(data.getOrderMoney()));
    }
}
