/*
 * Binds support-task rows. Each row picks a header icon by business code, shows name and content,
 * a progress text or an unlimited label, and the reward, then sets the submit button to one of
 * three states. The state depends on how many rewards can be claimed and on whether the done count
 * has reached the limit. The claim and to-do states attach a
 * RecyclerViewAdapter.OnAdapterItemChildClickListener to btn_submit. The completed state sets the
 * listener to null.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.OrganizationSupportTask;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 协同任务
 */
public class OrganizationSupportTaskAdapter extends BaseRecyclerAdapter<OrganizationSupportTask> {

    public OrganizationSupportTaskAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_organization_support_task_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, OrganizationSupportTask item) {
        // Switching on a String throws NullPointerException when getBizCode returns null. A code
        // other than the five listed leaves iv_head untouched.
        switch (item.getBizCode()) {
            case "regist":
                holder.setImageResource(R.id.iv_head, R.mipmap.ic_support_i1);
                break;
            case "org":
                holder.setImageResource(R.id.iv_head, R.mipmap.ic_support_i2);
                break;
            case "invit":
                holder.setImageResource(R.id.iv_head, R.mipmap.ic_support_i3);
                break;
            case "qa":
                holder.setImageResource(R.id.iv_head, R.mipmap.ic_support_i4);
                break;
            case "dynamic":
                holder.setImageResource(R.id.iv_head, R.mipmap.ic_support_i5);
                break;
        }

        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_content, item.getContent());

        // A synergyNum of Integer.MAX_VALUE marks a task with no limit. Otherwise the
        // org_support_num string is formatted with the done count and the limit, e.g. 2 and 5.
        if (Integer.MAX_VALUE == item.getSynergyNum()) {
            holder.setText(R.id.tv_num, "无次数限制");
        } else {
            holder.setText(R.id.tv_num, mContext.getString(R.string.org_support_num, item.getSynergiedNum(), item.getSynergyNum()));
        }

        // The reward number is turned into text by concatenating it with "".
        holder.setText(R.id.tv_prize, item.getNum() + "");

        // Claimable rewards take precedence over completion. With 3 available, the button reads
        // "领取 +3" in white on the orange rounded background and stays clickable.
        if (item.getAvailabilityNum() > 0) {
            holder.setText(R.id.btn_submit, "领取 +" + item.getAvailabilityNum());
            holder.setTextColorRes(R.id.btn_submit, R.color.white);
            holder.setBackgroundRes(R.id.btn_submit, R.drawable.bg_corner24_ffb74d);
            holder.setOnClickListener(R.id.btn_submit, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
        } else {
            // Reaching the limit shows 已完成 and clears any listener. An unlimited task never
            // matches, so it shows 去完成.
            if (item.getSynergiedNum() == item.getSynergyNum()) {
                holder.setText(R.id.btn_submit, "已完成");
                holder.setTextColorRes(R.id.btn_submit, R.color.color_999999);
                holder.setBackgroundRes(R.id.btn_submit, R.color.transparent);
                holder.setOnClickListener(R.id.btn_submit, null);
            } else {
                // Below the limit with nothing to claim, the grey "去完成" button keeps a click
                // listener.
                holder.setText(R.id.btn_submit, "去完成");
                holder.setTextColorRes(R.id.btn_submit, R.color.color_999999);
                holder.setBackgroundRes(R.id.btn_submit, R.drawable.bg_corner24_fafafa);
                holder.setOnClickListener(R.id.btn_submit, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
            }
        }
    }
}
