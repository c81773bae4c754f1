/*
 * Binds followed experts' consultations into rows showing the title, content, expert name, time
 * and portrait, plus an expert-type tag and a follow icon. Taps on the follow icon go to the
 * adapter's item-child click listener instead of being handled here.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 我的-关注问诊-专家
 */
public class MyFollowConsultationAdapter extends BaseRecyclerAdapter<Consultation> {

    public MyFollowConsultationAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_follow_consultation_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Consultation model) {
        holder.setText(R.id.tv_title, model.getTitle());
        holder.setText(R.id.tv_content, model.getContent());
        holder.setText(R.id.tv_name, model.getExpertName());
        holder.setText(R.id.tv_datetime, model.getConsultationTime());
        holder.setImageUrl(R.id.iv_headImg, model.getExpertPortrait());
        // 专家类型
        if ("EXPERTS".equals(model.getAteacherType())) {
            // Reached only when the type equals "EXPERTS" exactly; a null type or any other value
            // falls through to the ic_expert_ds tag.
            holder.setImageResource(R.id.iv_tag, R.mipmap.ic_expert_et);
        } else {
            holder.setImageResource(R.id.iv_tag, R.mipmap.ic_expert_ds);
        }
        // The follow icon is set in both branches because recycled rows would otherwise keep the
        // previous item's state.
        if (model.isFollow()) {
            holder.setImageResource(R.id.iv_follow, R.mipmap.ic_consultaion_qa22);
        } else {
            holder.setImageResource(R.id.iv_follow, R.mipmap.ic_consultaion_qa2);
        }
        holder.setOnClickListener(R.id.iv_follow, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
    }
}
