/*
 * Binds public question rows with the title and the answer count, which is inserted into the
 * answer_total_num string resource.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 公共问答适配器
 */
public class ConsultationQuestionAdapter extends BaseRecyclerAdapter<Question> {

    public ConsultationQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_consultation_question_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Question item) {
        holder.setText(R.id.tv_title, item.getTitle());
        // The count is passed as a format argument, so the resource holds the wording and the code
        // supplies only the number.
        holder.setText(R.id.tv_answer_num, mContext.getString(R.string.answer_total_num, item.getAnswerNumber()));
    }
}
