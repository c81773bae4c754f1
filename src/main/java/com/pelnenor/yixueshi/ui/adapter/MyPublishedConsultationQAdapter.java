/*
 * Binds the user's published questions into list rows showing the title, the number of answers and
 * the view count; the layout and the data list come from BaseRecyclerAdapter.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class MyPublishedConsultationQAdapter extends BaseRecyclerAdapter<Question> {

    public MyPublishedConsultationQAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_my_published_consultation_question;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Question data) {
        holder.setText(R.id.tv_title, data.getTitle());
        // The answer count is put into the answer_total_num string resource as its format
        // argument, instead of being concatenated as the answer adapter does.
        holder.setText(R.id.tv_answer_num, mContext.getString(R.string.answer_total_num, data.getAnswerNumber()));
        holder.setText(R.id.tv_browse_num, String.valueOf(data.getViewNum()));

        // The button click goes to the base adapter's generic child-click listener.
        holder.setOnClickListener(R.id.btn_myself, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
    }
}
