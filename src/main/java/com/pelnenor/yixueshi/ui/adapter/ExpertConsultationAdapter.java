/*
 * Shows consultations with a status badge, a high-quality marker, title, content, type and time.
 * The state string picks the badge label and its background image; UNANSWERED and INVALID share
 * the ic_cs1 background and differ only in label.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class ExpertConsultationAdapter extends BaseRecyclerAdapter<Consultation> {

    public ExpertConsultationAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_expert_consultation_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, Consultation item) {
        // A state outside the four listed values matches no case, so tv_status keeps whatever text
        // and background the recycled view last had.
        switch (item.getConsultationState()) {
            case "UNANSWERED":
                // 未回答
                viewHolder.setText(R.id.tv_status, "未回答");
                viewHolder.setBackgroundRes(R.id.tv_status, R.mipmap.ic_cs1);
                break;
            case "CONSULTATION":
                //咨询中
                viewHolder.setText(R.id.tv_status, "咨询中");
                viewHolder.setBackgroundRes(R.id.tv_status, R.mipmap.ic_cs2);
                break;
            case "ANSWERED":
                // 已回答
                viewHolder.setText(R.id.tv_status, "已回答");
                viewHolder.setBackgroundRes(R.id.tv_status, R.mipmap.ic_cs3);
                break;
            case "INVALID":
                //失效
                viewHolder.setText(R.id.tv_status, "已失效");
                viewHolder.setBackgroundRes(R.id.tv_status, R.mipmap.ic_cs1);
                break;
        }

        // Both branches set visibility so a recycled row does not carry the marker over from an
        // earlier item.
        if (item.isHighQuality()) {
            viewHolder.setVisible(R.id.tv_highQuality, true);
        } else {
            viewHolder.setVisible(R.id.tv_highQuality, false);
        }

        // The remaining fields are copied straight into their text views without formatting, so
        // the times appear exactly as the model returns them.
        viewHolder.setText(R.id.tv_title, item.getTitle());
        viewHolder.setText(R.id.tv_content, item.getContent());
        viewHolder.setText(R.id.tv_type, item.getConsultationType());
        viewHolder.setText(R.id.tv_datetime, item.getConsultationTime());
    }
}
