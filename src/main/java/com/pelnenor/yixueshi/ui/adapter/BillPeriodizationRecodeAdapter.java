/*
 * Supplies the adapter_bill_stage_record_item layout for bill rows. The binding step leaves every
 * view as the layout defines it.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Bill;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

@Deprecated
public class BillPeriodizationRecodeAdapter extends BaseRecyclerAdapter<Bill> {

    public BillPeriodizationRecodeAdapter(Context context) {
        super(context);
    }

    /**
     * Nothing from the Bill is written to the row, so its contents come only from the inflated
     * layout.
     */
    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Bill type) {

    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_bill_stage_record_item;
    }
}
