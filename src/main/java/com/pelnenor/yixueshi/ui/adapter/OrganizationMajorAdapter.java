/*
 * Shows each Category as a title with an icon, and falls back to a bundled image when the category
 * has no icon URL.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 专业适配器
 */
public class OrganizationMajorAdapter extends BaseRecyclerAdapter<Category> {

    public OrganizationMajorAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_organization_major_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Category item) {
        holder.setText(R.id.tv_title, item.getName());
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows the local
        // ic_cat_all image instead of loading a URL.
        if (TextUtils.isEmpty(item.getIcon())) {
            holder.setImageResource(R.id.iv_icon, R.mipmap.ic_cat_all);
        } else {
            holder.setImageUrl(R.id.iv_icon, item.getIcon());
        }
    }
}
