/*
 * Lists payment methods, each with an icon chosen by pay type and its name, and marks the row at
 * mCurrentIndex as selected. getSelected returns the entry at that index.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.PaymentType;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class PaymentTypeAdapter extends BaseRecyclerAdapter<PaymentType> {

    /**
     * Defaults to 0, so the first method is selected at first. setCurrentIndex does not notify, so
     * callers refresh the list for the mark to move.
     */
    private int mCurrentIndex;

    public PaymentTypeAdapter(Context context) {
        super(context);
    }

    public PaymentTypeAdapter(Context context, List<PaymentType> dataList) {
        super(context, dataList);
    }

    public void setCurrentIndex(int currentIndex) {
        mCurrentIndex = currentIndex;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_paymenttype_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, PaymentType item) {

        // Only "WECHAT" and "ALIPAY" set an icon, and other types leave iv_icon as it was. A null
        // pay type makes the String switch throw NullPointerException.
        switch (item.getPaytype()) {
            case "WECHAT":
                holder.setImageResource(R.id.iv_icon, R.mipmap.ic_pay_wx);
                break;
            case "ALIPAY":
                holder.setImageResource(R.id.iv_icon, R.mipmap.ic_pay_alipay);
                break;
        }

        holder.setText(R.id.tv_name, item.getPayname());

        // Both branches set visibility, so only the row whose position equals mCurrentIndex shows
        // iv_selected, even after views are recycled.
        if (holder.getDataPosition() == mCurrentIndex) {
            holder.setVisible(R.id.iv_selected, true);
        } else {
            holder.setVisible(R.id.iv_selected, false);
        }
    }

    public PaymentType getSelected() {
        return getItem(mCurrentIndex);
    }
}
