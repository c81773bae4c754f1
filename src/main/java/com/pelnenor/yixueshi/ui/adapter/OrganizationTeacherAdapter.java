/*
 * Shows teacher images as square tiles, two per row. The side length is computed once in the
 * constructor from the screen width and reused for both the item size and the image load size.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Teacher;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class OrganizationTeacherAdapter extends BaseRecyclerAdapter<Teacher> {

    private int mImageWidth;

    public OrganizationTeacherAdapter(Context context) {
        this(context, null);
    }

    public OrganizationTeacherAdapter(Context context, List dataList) {
        super(context, dataList);
        // The side is (screen width - 45dp) / 2, so two tiles plus 45dp of spacing fill one row.
        mImageWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 45)) / 2;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_teacher_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Teacher item) {
        // The whole item view is resized on every bind so recycled views get the square size. The
        // image is then requested at that same size, with global_default as its placeholder.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, mImageWidth));
        ImageView imageView = holder.getView(R.id.iv_icon);
        ImageLoader.loadSize(mContext, imageView, item.getImageUrl(), mImageWidth, mImageWidth, R.mipmap.global_default);
    }
}
