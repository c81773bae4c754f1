/*
 * Shows image URLs in square cells sized so three fit per row; the cell width is computed once in
 * the constructor, and each bind applies it to the ImageView and loads the image at that size with
 * R.mipmap.global_default as the default resource.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class ImageNineGridAdapter extends BaseRecyclerAdapter<String> {

    private int mImageWidth;

    public ImageNineGridAdapter(Context context) {
        this(context, null);
    }

    public ImageNineGridAdapter(Context context, List<String> imageList) {
        super(context, imageList);
        // Screen width minus 40dp, divided by 3 with integer division: a 1080px screen at density
        // 3 gives (1080 - 120) / 3 = 320px.
        this.mImageWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 40)) / 3;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_image_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, String item) {
        ImageView df_icon = viewHolder.getView(R.id.iv_img);
        // Only the ImageView is resized, not the item view, so each cell is square at mImageWidth
        // pixels.
        df_icon.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, mImageWidth));
        ImageLoader.loadSize(mContext, df_icon, item, mImageWidth, mImageWidth, R.mipmap.global_default);
    }
}
