/*
 * Binds bill rows by showing one formatted amount in tv_amount. The Bill argument is not read by
 * the binding.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Bill;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

@Deprecated
public class BillAdapter extends BaseRecyclerAdapter<Bill> {

    public BillAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Bill type) {
        // Every row gets the same text: the constant 204355 passed through
        // FormatUtils.formatMoneyMinUnit.
        holder.setText(R.id.tv_amount, FormatUtils.formatMoneyMinUnit(204355));
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_bill_item;
    }
}
