/*
 * Binds answers to rows that show title, content, category, answer count, support count with its
 * state, and comment count. Two refresh methods find the matching answer already in the list by
 * answer id and patch only some of its fields, leaving the rest of the object as it was, then
 * redraw the whole list. This lets support or comment changes made elsewhere show here without
 * reloading the list.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class ConsultationAnswerAdapter extends BaseRecyclerAdapter<Answer> {

    public ConsultationAnswerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_consultation_qanswer_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Answer itemBean) {
        holder.setText(R.id.tv_title, itemBean.getTitle());
        holder.setText(R.id.tv_content, itemBean.getContent());
        holder.setText(R.id.tv_category, itemBean.getCategoryName());

        TextView textView = holder.getView(R.id.tv_support_num);
        // Only the value 1 gets the highlighted icon and orange text; 0 or any other value gets
        // the gray look. For example, -1 shows gray.
        if (itemBean.getSupportOrOpposition() != 1) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview, 0, 0, 0);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview2, 0, 0, 0);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        }

        // The count is passed as a format argument to the string resource.
        holder.setText(R.id.tv_answer_num, mContext.getString(R.string.answer_total_num, itemBean.getAnswerNumber()));
        // Setting the text afterwards leaves the icon and color chosen above in place.
        holder.setText(R.id.tv_support_num, "" + itemBean.getSupportNum());
        holder.setText(R.id.tv_comment_num, "" + itemBean.getCommentNum());
    }

    /**
     * Copies only the support state and support count into the existing object, unlike
     * CommentAdapter.refreshComment, which replaces the whole object. Only the first id match is
     * updated, and two null ids count as equal.
     */
    public void refreshAnswerSupport(Answer target) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Answer answer = mDataList.get(i);
                if (TextUtils.equals(answer.getAnswerId(), target.getAnswerId())) {
                    answer.setSupportOrOpposition(target.getSupportOrOpposition());
                    answer.setSupportNum(target.getSupportNum());
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Same search as refreshAnswerSupport, but it copies only the comment count.
     */
    public void refreshAnswerComment(Answer target) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Answer answer = mDataList.get(i);
                if (TextUtils.equals(answer.getAnswerId(), target.getAnswerId())) {
                    answer.setCommentNum(target.getCommentNum());
                    break;
                }
            }
        }

        notifyDataSetChanged();
    }
}
