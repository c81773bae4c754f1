/*
 * Binds Organization items into square-image cards laid out two to a row. The constructor computes
 * one side length from the screen width, and each bind sizes the image view to it and loads the
 * cover at that size. Name, introduction and the category names joined by
 * PelnenorUtils.getCategoryNames fill the text views.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class OrganizationAdapter3 extends BaseRecyclerAdapter<Organization> {

    private int mImageWidth;

    public OrganizationAdapter3(Context context) {
        super(context);
        // The side is half of the screen width minus 45dp. For example, if the screen is 1080px
        // wide and dipToPx returns 135, the side is (1080 - 135) / 2 = 472px, and integer division
        // drops any odd pixel.
        mImageWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 45)) / 2;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_organization_item3;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Organization item) {
        ImageView imageView = holder.getView(R.id.iv_img);
        // New layout params are set on every bind, so recycled views also get the square size. The
        // RelativeLayout.LayoutParams type matches a RelativeLayout parent around iv_img.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(mImageWidth, mImageWidth));
        ImageLoader.loadSize(mContext, imageView, item.getCover(), mImageWidth, mImageWidth, R.mipmap.headimg);

        holder.setText(R.id.tv_org_name, item.getName());
        holder.setText(R.id.tv_description, item.getIntroduce());

        holder.setText(R.id.tv_tag, PelnenorUtils.getCategoryNames(item.getCategoryList()));
    }
}
