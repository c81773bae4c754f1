/*
 * Binds bank-card rows with a fixed name label and a fixed remark. The row's data position is
 * appended to the name. The BankCard argument is not read.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.BankCard;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

@Deprecated
public class BankCardAdapter extends BaseRecyclerAdapter<BankCard> {

    public BankCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, BankCard bankCard) {
        // The data position is appended to the literal label, so rows differ only by that number,
        // for example the label followed by 0, then 1.
        holder.setText(R.id.tv_name, "招商银行储蓄卡"+holder.getDataPosition());
        holder.setText(R.id.tv_remark, "（尾号2341）");
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_bankcard_item;
    }
}
