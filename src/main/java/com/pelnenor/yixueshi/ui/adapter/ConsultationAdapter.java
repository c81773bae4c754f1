/*
 * Binds consultation records: title, content, expert name, time and avatar, plus a tag icon chosen
 * from the expert type.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class ConsultationAdapter extends BaseRecyclerAdapter<Consultation> {

    public ConsultationAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_consultation_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Consultation itemBean) {
        holder.setText(R.id.tv_title, itemBean.getTitle());
        holder.setText(R.id.tv_content, itemBean.getContent());
        holder.setText(R.id.tv_name, itemBean.getExpertName());
        holder.setText(R.id.tv_datetime, itemBean.getConsultationTime());
        holder.setImageUrl(R.id.iv_headImg, itemBean.getExpertPortrait(), R.mipmap.headimg);

        // Calling equals on the constant handles a null type, which falls to the else branch. Only
        // the exact string "EXPERTS" gets the first icon, and every other value gets the second.
        if ("EXPERTS".equals(itemBean.getAteacherType())) {
            holder.setImageResource(R.id.iv_tag, R.mipmap.ic_expert_et);
        } else {
            holder.setImageResource(R.id.iv_tag, R.mipmap.ic_expert_ds);
        }
    }
}
