/*
 * Lists support records with a title, a timestamp and a signed number whose colour depends on its
 * sign.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.OrganizationSupportRecord;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 协同支持记录
 */
public class OrganizationSupportRecordAdapter extends BaseRecyclerAdapter<OrganizationSupportRecord> {

    public OrganizationSupportRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_organization_support_record_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, OrganizationSupportRecord item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_datetime, item.getCreateStamp());
        // Only positive numbers get an explicit "+" and orange, e.g. 5 shows "+5". Zero and
        // negative numbers fall to the red branch: -3 shows "-3" because string concatenation
        // keeps the minus, and 0 shows "0".
        if (item.getNum() > 0) {
            holder.setText(R.id.tv_num, "+" + item.getNum());
            holder.setTextColorRes(R.id.tv_num, R.color.orange);
        } else {
            holder.setText(R.id.tv_num, item.getNum() + "");
            holder.setTextColorRes(R.id.tv_num, R.color.red);
        }
    }
}
