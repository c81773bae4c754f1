/*
 * Shows wallet transaction rows with a title, a timestamp, an optional third-party account name,
 * and an amount whose sign and colour come from the change type.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.WalletRecord;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 我的钱包- 交易明细
 */
public class WalletDetailsAdapter extends BaseRecyclerAdapter<WalletRecord> {

    public WalletDetailsAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_wallet_details_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, WalletRecord item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_datetime, item.getCreateStamp());
        // A null or empty account name becomes "", which clears the text left by a recycled row.
        if (TextUtils.isEmpty(item.getThirdAccountTypeName())) {
            holder.setText(R.id.tv_account, "");
        } else {
            holder.setText(R.id.tv_account, item.getThirdAccountTypeName());
        }

        // Only "ADD" counts as a credit, shown orange with "+". Every other change type, null
        // included, shows red with "-" put in front of the value formatted by
        // FormatUtils.formatMoneyMin.
        if (TextUtils.equals(item.getChangeType(), "ADD")) {
            holder.setTextColorRes(R.id.tv_amount, R.color.orange);
            holder.setText(R.id.tv_amount, "+" + FormatUtils.formatMoneyMin(item.getChangeValue()));
        } else {
            holder.setTextColorRes(R.id.tv_amount, R.color.red);
            holder.setText(R.id.tv_amount, "-" + FormatUtils.formatMoneyMin(item.getChangeValue()));
        }
    }
}
