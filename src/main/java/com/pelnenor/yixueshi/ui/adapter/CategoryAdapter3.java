/*
 * Binds Category rows as a title and icon. Any row with an empty icon gets the all-categories
 * image, and other rows load their icon URL. Either constructor can be used, the second passing an
 * initial list to the base adapter.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class CategoryAdapter3 extends BaseRecyclerAdapter<Category> {

    public CategoryAdapter3(Context context) {
        super(context);
    }

    public CategoryAdapter3(Context context, List<Category> list) {
        super(context, list);
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Category data) {
        holder.setText(R.id.tv_title, data.getName());
        // Unlike CategoryAdapter, the name is not checked, so every category without an icon shows
        // ic_cat_all.
        if (TextUtils.isEmpty(data.getIcon())) {
            holder.setImageResource(R.id.iv_icon, R.mipmap.ic_cat_all);
        } else {
            // Loads the icon URL with headimg as the placeholder.
            holder.setImageUrl(R.id.iv_icon, data.getIcon(), R.mipmap.headimg);
        }
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_category_item3;
    }
}
