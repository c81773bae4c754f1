/*
 * Binds organisation records into a simpler list row than OrganizationAdapter: just the logo, the
 * name, the introduction and the category names joined by PelnenorUtils.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.util.PelnenorUtils;

/**
 * Uses the same Organization model as OrganizationAdapter but a different layout, and it shows no
 * price, stage, distance, pinned label or feature fields.
 */
public class OrganizationAdapter2 extends BaseRecyclerAdapter<Organization> {

    public OrganizationAdapter2(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_organization_item2;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Organization data) {
        // Logo
        holder.setImageUrl(R.id.iv_img, data.getCover());
        // 机构名称
        holder.setText(R.id.tv_org_name, data.getName());
        // 简介
        holder.setText(R.id.tv_description, data.getIntroduce());
        // 课程类型
        holder.setText(R.id.tv_tag, PelnenorUtils.getCategoryNames(data.getCategoryList()));
    }
}
