/*
 * Binds organization records into rows showing a rank badge, cover, name, introduction, category
 * names, sign-up count with distance, and a starting price, alongside the edit-mode checkbox and
 * delete button. Edit mode and the position-keyed selection map work as in the other browse
 * adapters. setEditStatus rebinds all rows, while toggle and cleanSelect only change the map,
 * which is read on the next bind.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchActionCallback;

import java.util.HashMap;
import java.util.Map;

public class MyLatelyBrowseOrganizationAdapter extends BaseRecyclerAdapter<Organization> implements ItemTouchActionCallback {
    private boolean mEditStatus;
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();
    private LinearLayout.LayoutParams mLayoutParams;

    public MyLatelyBrowseOrganizationAdapter(Context context) {
        super(context);
        // Built once so every row's ll_content spans the screen width.
        mLayoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_my_lately_borwse_organization_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Organization org) {

        holder.getView(R.id.ll_content).setLayoutParams(mLayoutParams);

        if (mEditStatus) {
            // A missing entry counts as unselected, so rows never toggled show ic_select_1.
            Boolean bl = mToggleMap.get(holder.getDataPosition());
            if (bl != null && bl) {
                holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_2);
            } else {
                holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_1);
            }
            holder.setVisible(R.id.iv_checkbox, true);
        } else {
            holder.setVisible(R.id.iv_checkbox, false);
        }

        holder.setOnClickListener(R.id.ll_content, new OnAdapterItemChildClickListener());
        holder.setOnClickListener(R.id.btn_delete, new OnAdapterItemChildClickListener());

        // An empty or null top value hides the badge. Otherwise the background depends on whether
        // the region type is exactly "ZONE", and the text is set before the badge is made visible.
        if (TextUtils.isEmpty(org.getTop())) {
            holder.setVisible(R.id.tv_top, false);
        } else {
            if (TextUtils.equals(org.getTopRegionType(), "ZONE")) {
                holder.setBackgroundRes(R.id.tv_top, R.mipmap.ic_sort_rbg);
            } else {
                holder.setBackgroundRes(R.id.tv_top, R.mipmap.ic_sort_ybg);
            }
            holder.setText(R.id.tv_top, org.getTop());
            holder.setVisible(R.id.tv_top, true);
        }

        // global_default is passed along with the cover URL and shown as the default image.
        holder.setImageUrl(R.id.iv_img, org.getCover(), R.mipmap.global_default);
        holder.setText(R.id.tv_org_name, org.getName());
        holder.setText(R.id.tv_description, org.getIntroduce());
        holder.setText(R.id.tv_tag, PelnenorUtils.getCategoryNames(org.getCategoryList()));
        // The string resource receives two arguments: the sign-up count, then the distance already
        // formatted by PelnenorUtils.
        holder.setText(R.id.tv_distance, mContext.getString(R.string.org_signup_distance, org.getSignUpNum(), PelnenorUtils.distanceFormat(org.getDistance())));
        // The minimum price is formatted first, and "起" is appended before PelnenorUtils styles the
        // whole text.
        holder.setText(R.id.tv_amount, PelnenorUtils.formatMoneyText(FormatUtils.formatMoneyMinUnit(org.getMinPrice()) + "起"));
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {

    }

    public void setEditStatus(boolean editStatus) {
        // Changing the mode rebinds every row so each checkbox is shown or hidden at once.
        mEditStatus = editStatus;
        notifyDataSetChanged();
    }

    public boolean isEditStatus() {
        return mEditStatus;
    }

    public Map<Integer, Boolean> getToggleMap() {
        return mToggleMap;
    }

    /**
     * Flips one position: absent becomes true, true becomes false, false becomes true. No rebind
     * happens here.
     */
    public void toggle(int position) {
        Boolean bl = mToggleMap.get(position);
        if (bl != null && bl) {
            mToggleMap.put(position, false);
        } else {
            mToggleMap.put(position, true);
        }
    }

    /**
     * Clears every selection, but rows keep showing their old icons until the list is rebound.
     */
    public void cleanSelect() {
        if (mToggleMap != null) {
            mToggleMap.clear();
        }
    }

    @Override
    public View getContentView(RecyclerView.ViewHolder holder) {
        // Supplies ll_container as the content view for ItemTouchActionCallback.
        return holder.itemView.findViewById(R.id.ll_container);
    }

    @Override
    public int getMenuWidth(RecyclerView.ViewHolder holder) {
        // 80dp converted to pixels, for example 240 px at a density of 3.
        return DensityUtils.dipToPx(mContext, 80);
    }
}
