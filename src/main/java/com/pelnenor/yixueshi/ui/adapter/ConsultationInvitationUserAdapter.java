/*
 * Lists users who can be invited to answer, with name, description, avatar and an invite button
 * whose look shows whether the user is already invited. On the current user's own row both buttons
 * are hidden; this is detected with PelnenorUtils.isMyself on the user number. Taps on the invite
 * button go through the base adapter's child-click listener.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class ConsultationInvitationUserAdapter extends RecyclerViewAdapter<Account> {

    public ConsultationInvitationUserAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_consultation_invitation_user_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Account itemBean) {
        holder.setText(R.id.tv_name, itemBean.getName());
        holder.setText(R.id.tv_remark, itemBean.getDes());
        holder.setImageUrl(R.id.iv_headImg, itemBean.getHeadImg(), R.mipmap.headimg);

        // btn_myself is hidden in both branches, so only btn_follow's visibility differs.
        if (PelnenorUtils.isMyself(itemBean.getUserNo())) {
            holder.setVisible(R.id.btn_myself, false);
            holder.setVisible(R.id.btn_follow, false);
        } else {
            holder.setVisible(R.id.btn_myself, false);
            holder.setVisible(R.id.btn_follow, true);
            holder.setOnClickListener(R.id.btn_follow, new RecyclerViewAdapter.OnAdapterItemChildClickListener());

            // An invited user gets a gray background, dark text and "已邀请" (invited). Anyone else
            // gets a blue background, white text and "发送邀请" (send invitation). Every property is
            // set in both branches, so recycled rows never mix the two looks.
            if (itemBean.isInvitation()) {
                holder.setText(R.id.btn_follow, "已邀请");
                holder.setTextColorRes(R.id.btn_follow, R.color.color_333333);
                holder.setBackgroundRes(R.id.btn_follow, R.drawable.bg_corner_gray);
            } else {
                holder.setText(R.id.btn_follow, "发送邀请");
                holder.setTextColorRes(R.id.btn_follow, R.color.white);
                holder.setBackgroundRes(R.id.btn_follow, R.drawable.bg_corner_blue);
            }
        }
    }
}
