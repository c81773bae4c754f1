/*
 * Binds each Consultation to a row of the consultation list. Each row shows the title, content,
 * expert portrait, expert name and time, plus a status block styled by the consultation's state
 * string. The base adapter takes the layout from onBindItemViewResId and calls onBindItemViewData
 * for each item. Portrait taps go through the library's item-child click listener, so the screen
 * that owns the adapter handles them.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class MyConsultationAdapter extends BaseRecyclerAdapter<Consultation> {

    public MyConsultationAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Consultation item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_content, item.getContent());
        // Loads the expert portrait from its URL, with the headimg mipmap passed as the default
        // image.
        holder.setImageUrl(R.id.iv_headImg, item.getExpertPortrait(), R.mipmap.headimg);
        holder.setText(R.id.tv_name, item.getExpertName());
        holder.setText(R.id.tv_datetime, item.getConsultationTime());
        // Registers the portrait as a clickable child view, so a tap on it is reported separately
        // from a tap on the whole row.
        holder.setOnClickListener(R.id.iv_headImg, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
        //UNANSWERED, ANSWERED, CONSULTATION, INVALID, RESCINDED
        switch (item.getConsultationState()) {
            case "UNANSWERED": {
                holder.setText(R.id.tv_status, "待回答");
                holder.setText(R.id.tv_remark, "专家未回答之前可撤销回答");
                holder.setTextColorRes(R.id.tv_status, R.color.white);
                holder.setTextColorRes(R.id.tv_remark, R.color.white);
                holder.setBackgroundRes(R.id.ll_status, R.drawable.bg_corner_black);
                break;
            }
            case "ANSWERED": {
                holder.setText(R.id.tv_status, "已回答");
                // A high-quality answered consultation gets a suffix after the closing text
                // derived from getEndQuestions; otherwise the derived text is shown alone.
                if (item.isHighQuality()) {
                    holder.setText(R.id.tv_remark, PelnenorUtils.getExpertEndConsultaionValue(item.getEndQuestions()) + "咨询被评为优质内容");
                } else {
                    holder.setText(R.id.tv_remark, PelnenorUtils.getExpertEndConsultaionValue(item.getEndQuestions()));
                }
                holder.setTextColorRes(R.id.tv_status, R.color.white);
                holder.setTextColorRes(R.id.tv_remark, R.color.white);
                holder.setBackgroundRes(R.id.ll_status, R.drawable.bg_corner_ffb74d);
                break;
            }
            case "CONSULTATION": {
                holder.setText(R.id.tv_status, "咨询中");
                // The remaining reply count is concatenated into the remark, so a reply number of
                // 3 puts 3 just before the final character.
                holder.setText(R.id.tv_remark, "您有新回复，您的回复剩余次数" + item.getReplyNumber() + "次");
                holder.setTextColorRes(R.id.tv_status, R.color.white);
                holder.setTextColorRes(R.id.tv_remark, R.color.white);
                holder.setBackgroundRes(R.id.ll_status, R.drawable.bg_corner_blue);
                break;
            }
            case "INVALID": {
                holder.setText(R.id.tv_status, "已失效");
                holder.setTextColorRes(R.id.tv_status, R.color.color_333333);
                // The remark comes from the revoke value mapped through PelnenorUtils and is drawn
                // lighter than the status label.
                holder.setText(R.id.tv_remark, PelnenorUtils.getExpertRevokeConsultationValue(item.getRevokeConsultation()));
                holder.setTextColorRes(R.id.tv_remark, R.color.color_999999);
                holder.setBackgroundRes(R.id.ll_status, R.drawable.bg_corner_gray);
                break;
            }
            case "RESCINDED": {
                holder.setText(R.id.tv_status, "已撤销");
                holder.setTextColorRes(R.id.tv_status, R.color.white);
                holder.setText(R.id.tv_remark, "您的咨询已成功撤销");
                holder.setTextColorRes(R.id.tv_remark, R.color.color_999999);
                holder.setBackgroundRes(R.id.ll_status, R.drawable.bg_corner_gray);
                break;
            }
        }
    }

    @Override
    protected int onBindItemViewResId() {
        // One layout serves every row, whatever its state.
        return R.layout.adapter_my_consultation_item;
    }
}
