/*
 * Shows invitation records, one per row: the phone number goes in the name view, the creation
 * stamp in the date view, and the support count in the record view.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.responsebean.InvitationRecordBean;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class InvitationRecordAdapter extends BaseRecyclerAdapter<InvitationRecordBean> {

    public InvitationRecordAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_invitation_record_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, InvitationRecordBean item) {
        viewHolder.setText(R.id.tv_name,item.getPhone());
        viewHolder.setText(R.id.tv_datetime,item.getCreateStamp());
        // The count is shown with a leading plus sign, so a support count of 5 shows as "+5".
        viewHolder.setText(R.id.tv_record,"+" +item.getSupportNum());
    }
}
