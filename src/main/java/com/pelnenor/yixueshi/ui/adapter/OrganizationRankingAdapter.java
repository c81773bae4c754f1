/*
 * Renders ranking rows whose shown rank starts at 4, each with name, icon, a count whose suffix
 * depends on mType, and an up, down or no-change indicator. The type is read at bind time, so
 * setType must be called before the rows bind (or be followed by a refresh) to take effect.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class OrganizationRankingAdapter extends BaseRecyclerAdapter<Organization> {

    /**
     * Defaults to 0. Only the value 1 selects the 单 suffix, and every other value shows 赞.
     */
    private int mType;

    public OrganizationRankingAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_organization_ranking_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Organization item) {
        // Data position 0 is labelled 4, so the first item of this list is displayed as rank 4.
        // For example, position 2 shows "6".
        holder.setText(R.id.tv_ranking, String.valueOf(holder.getDataPosition() + 4));
        holder.setText(R.id.tv_name, item.getName());
        holder.setImageUrl(R.id.iv_headImg, item.getIcon(), R.mipmap.global_default);
        if (mType == 1) {
            holder.setText(R.id.tv_remark, item.getHotNum() + "单");
        } else {
            holder.setText(R.id.tv_remark, item.getHotNum() + "赞");
        }

        TextView tv_ranking_change = holder.getView(R.id.tv_ranking_change);
        // Every branch sets the visibility of both tv_ranking_change and iv_ranking_noChange, so a
        // recycled row never keeps the previous item's indicator. Math.abs turns a change of -3
        // into "3", and the direction is carried only by the drawable.
        if (item.getRankChange() > 0) {
            tv_ranking_change.setText(String.valueOf(Math.abs(item.getRankChange())));
            tv_ranking_change.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ranking_up, 0, 0);
            holder.setVisible(R.id.tv_ranking_change, true);
            holder.setVisible(R.id.iv_ranking_noChange, false);
        } else if (item.getRankChange() < 0) {
            tv_ranking_change.setText(String.valueOf(Math.abs(item.getRankChange())));
            tv_ranking_change.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ranking_down, 0, 0);
            holder.setVisible(R.id.tv_ranking_change, true);
            holder.setVisible(R.id.iv_ranking_noChange, false);
        } else {
            // A change of exactly 0 hides the number and shows the no-change icon.
            holder.setVisible(R.id.tv_ranking_change, false);
            holder.setVisible(R.id.iv_ranking_noChange, true);
        }
    }
}
