/*
 * Each consultation is passed to the ConsultationManageItemView inside the row layout, which does
 * all the binding; this adapter only supplies the layout resource and hands over the item, and it
 * registers no click listeners of its own.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.view.ConsultationManageItemView;

public class ExpertConsultationManageAdapter extends BaseRecyclerAdapter<Consultation> {

    public ExpertConsultationManageAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_expert_consultation_manage_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, Consultation item) {
        ConsultationManageItemView view = viewHolder.getView(R.id.view_consultation);
        view.setData(item);
    }
}
