/*
 * Binds followed questions into rows that show the title, an answer count and a follow icon whose
 * tap goes to the item-child click listener.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 我的-关注问诊-问题
 */
public class MyFollowConsultationQAdapter extends BaseRecyclerAdapter<Question> {

    public MyFollowConsultationQAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_follow_consultation_question_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Question model) {
        holder.setText(R.id.tv_title, model.getTitle());
        // The count is formatted through the answer_total_num string resource, with the answer
        // number as its argument.
        holder.setText(R.id.tv_answer_num, mContext.getString(R.string.answer_total_num, model.getAnswerNumber()));
        // Followed questions get ic_consultaion_qa22 and others get ic_consultaion_qa2; both
        // branches set the image so recycled rows never keep an old state.
        if (model.isFollow()) {
            holder.setImageResource(R.id.iv_follow, R.mipmap.ic_consultaion_qa22);
        } else {
            holder.setImageResource(R.id.iv_follow, R.mipmap.ic_consultaion_qa2);
        }
        holder.setOnClickListener(R.id.iv_follow, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
    }
}
