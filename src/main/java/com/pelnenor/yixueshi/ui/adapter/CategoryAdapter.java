/*
 * Binds Category rows as a title plus icon. A remote icon URL is loaded when present. Otherwise a
 * local image is chosen: the all-categories image if the name equals the literal checked here, or
 * the generic default image for any other name.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class CategoryAdapter extends BaseRecyclerAdapter<Category> {

    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Category data) {
        holder.setText(R.id.tv_title, data.getName());
        // An empty icon falls back to local images. A non-empty one is loaded from its URL with
        // headimg as the placeholder.
        if (TextUtils.isEmpty(data.getIcon())) {
            // equals is called on the literal, so a null name simply fails the match instead of
            // throwing.
            if ("全部分类".equals(data.getName())){
                holder.setImageResource(R.id.iv_icon, R.mipmap.ic_cat_all);
            } else {
                holder.setImageResource(R.id.iv_icon, R.mipmap.global_default);
            }
        } else {
            holder.setImageUrl(R.id.iv_icon, data.getIcon(), R.mipmap.headimg);
        }
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_category_item;
    }
}
