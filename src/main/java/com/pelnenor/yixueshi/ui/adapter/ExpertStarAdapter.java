/*
 * Shows experts as square tiles with a head image and a name, sized so two tiles fit across the
 * screen. The tile width is computed once in the constructor, and every bind applies it to the
 * item view and to the image load.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class ExpertStarAdapter extends BaseRecyclerAdapter<Expert> {
    private int mImageWidth;

    public ExpertStarAdapter(Context context) {
        this(context, null);
    }

    public ExpertStarAdapter(Context context, List<Expert> dataList) {
        super(context, dataList);
        // Screen width minus 45dp, halved with integer division: a 1080px screen at density 3
        // gives (1080 - 135) / 2 = 472px.
        this.mImageWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 45)) / 2;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_teacher_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, Expert item) {
        // The item view is given new square layout params on every bind, so the tile size does not
        // depend on the layout file.
        viewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth, mImageWidth));
        ImageView df_icon = viewHolder.getView(R.id.iv_icon);
        // The image is requested at the tile size, with R.mipmap.headimg passed as the default
        // resource.
        ImageLoader.loadSize(mContext, df_icon, item.getHeadImg(),
                mImageWidth, mImageWidth, R.mipmap.headimg);

        viewHolder.setText(R.id.tv_name, item.getName());
        viewHolder.setVisible(R.id.tv_name, true);
    }
}
