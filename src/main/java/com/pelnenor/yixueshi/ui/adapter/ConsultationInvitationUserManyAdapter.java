/*
 * A multi-select version of the invitation list: each row shows a user and a checkbox whose state
 * is read from mToggleMap by position. toggle flips a position's entry, and getToggleMap exposes
 * the map so the caller can collect the chosen positions.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Account;

import java.util.HashMap;
import java.util.Map;

public class ConsultationInvitationUserManyAdapter extends RecyclerViewAdapter<Account> {
    //记录选中的数据
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();

    public ConsultationInvitationUserManyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_consultation_invitation_user_many_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Account itemBean) {
        holder.setText(R.id.tv_name, itemBean.getName());
        holder.setText(R.id.tv_remark, itemBean.getDes());
        holder.setImageUrl(R.id.iv_headImg, itemBean.getHeadImg(), R.mipmap.headimg);

        // The lookup is by position, so the check mark follows the index, not the Account.
        Boolean toggle = mToggleMap.get(holder.getDataPosition());
        if (toggle != null && toggle) {
            holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_2);
        } else {
            holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_1);
        }
    }

    public Map<Integer, Boolean> getToggleMap() {
        return mToggleMap;
    }

    /**
     * Null or false becomes true, and true becomes false. No notifyItemChanged is called here, so
     * the checkbox shown changes the next time the row is bound.
     */
    public void toggle(int position) {
        Boolean isToggle = mToggleMap.get(position);
        if (isToggle != null && isToggle) {
            mToggleMap.put(position, false);
        } else {
            mToggleMap.put(position, true);
        }
    }
}
