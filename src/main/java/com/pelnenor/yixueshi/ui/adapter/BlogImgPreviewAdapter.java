/*
 * Shows a horizontal strip of image thumbnails from URL strings. Each thumbnail is a fixed 65dp
 * square, and the one at mIndex gets the color_ff6601 background while the rest get white.
 * setIndex moves the highlight, and the caller must refresh the list for it to show.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

public class BlogImgPreviewAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Defaults to 0, so the first thumbnail is highlighted until setIndex is called.
     */
    private int mIndex;
    /**
     * Field initializers run after super(context) returns, so this depends on the base constructor
     * having set mContext.
     */
    private int mImageWidth = DensityUtils.dipToPx(mContext, 65);
    /**
     * One LayoutParams instance is shared by every thumbnail, with 65dp for both width and height.
     */
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(mImageWidth, mImageWidth);

    public BlogImgPreviewAdapter(Context context) {
        super(context);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, String s) {
        ((ImageView) holder.getView(R.id.iv_img)).setLayoutParams(mLayoutParams);
        if (holder.getDataPosition() == mIndex) {
            holder.setBackgroundRes(R.id.iv_img, R.color.color_ff6601);
        } else {
            holder.setBackgroundRes(R.id.iv_img, R.color.white);
        }
        // The background is set before the image loads. global_default is used as the placeholder.
        holder.setImageUrl(R.id.iv_img, s, R.mipmap.global_default);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_blog_img_preview_item;
    }
}
