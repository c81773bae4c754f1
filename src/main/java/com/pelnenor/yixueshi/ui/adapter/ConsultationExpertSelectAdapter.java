/*
 * Binds experts the user can choose when asking a question: avatar, name, job title, answer price,
 * answered and waiting counts, a tag cloud of question types, and a type icon. It extends
 * RecyclerViewAdapter directly rather than BaseRecyclerAdapter. Taps on the follow button go
 * through the child-click listener.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.widget.TagCloudView;

public class ConsultationExpertSelectAdapter extends RecyclerViewAdapter<Expert> {

    public ConsultationExpertSelectAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_consultation_expert_select_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Expert itemBean) {
        holder.setImageUrl(R.id.iv_headImg, itemBean.getHeadImg(), R.mipmap.headimg);

        holder.setText(R.id.tv_name, itemBean.getName());
        holder.setText(R.id.tv_remark, itemBean.getJobTitle());
        holder.setText(R.id.tv_price, FormatUtils.formatMoneyMinUnit(itemBean.getAnswerPrice()));
        // Builds labels meaning "answered" and "queued". For example, 12 answered and 3 waiting
        // shows "回答 12 · 排队 3". getConsultCount is called twice and must not return null.
        holder.setText(R.id.tv_numbers, "回答 " + itemBean.getConsultCount().getAnswerConsultNum() +
         " · 排队 " + itemBean.getConsultCount().getWaitAnswerNum());
        holder.setOnClickListener(R.id.btn_follow, new RecyclerViewAdapter.OnAdapterItemChildClickListener());

        TagCloudView tagCloudView = holder.getView(R.id.tagCloudView);
        // The tag list is set on every bind, so a recycled row shows this expert's tags.
        tagCloudView.setTagList(itemBean.getAqTypes());

        // A null type is not equal to the constant, so it gets the second icon.
        if (TextUtils.equals("EXPERTS", itemBean.getAteacherType())) {
            holder.setImageResource(R.id.iv_tag, R.mipmap.ic_expert_et);
        } else {
            holder.setImageResource(R.id.iv_tag, R.mipmap.ic_expert_ds);
        }
    }
}
