/*
 * Shows picked images in a three-column grid, with a trailing "add" cell while fewer than
 * mMaxCount images are held. getItemCount adds one slot for that cell. getItem returns "" for it,
 * and the bind step draws "" as the add button. getRealCount gives the number of images without
 * the add cell.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 通用上传图片适配器
 */
public class UploadImageAdapter extends BaseRecyclerAdapter<String> {

    private int mMaxCount;
    private ViewGroup.LayoutParams mLayoutParams;
    private int mImageWidth;

    public UploadImageAdapter(Context context) {
        super(context);
        // The default limit is 9 images.
        mMaxCount = 9;
        // Three columns fill the row: the side is (screen width - 60dp) / 3.
        mImageWidth = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dipToPx(mContext, 60)) / 3;
        // One LayoutParams instance is shared by every item view.
        mLayoutParams = new ViewGroup.LayoutParams(mImageWidth, mImageWidth);
    }

    /**
     * Only stores the value. getItemCount reads it, so the list must be refreshed to add or drop
     * the add cell.
     */
    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_upload_image_item;
    }

    @Override
    public int getItemCount() {
        // With 4 images and a max of 9 the grid has 5 cells, and the last is the add cell. With 9
        // images it has 9 cells and no add cell.
        if (mDataList.size() < mMaxCount) {
            return mDataList.size() + 1;
        } else {
            return mDataList.size();
        }
    }

    /**
     * 获取图片列表实际数量
     */
    public int getRealCount() {
        return mDataList.size();
    }

    @Override
    public String getItem(int position) {
        // Any position at or past the real size returns "", which marks the add cell.
        if (position >= mDataList.size()) {
            return "";
        } else {
            return mDataList.get(position);
        }
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, String item) {
        holder.itemView.setLayoutParams(mLayoutParams);
        // An empty item is the add cell: it shows ic_img_add and hides the delete icon. A
        // non-empty item loads the image and wires the delete icon's click.
        if (TextUtils.isEmpty(item)) {
            holder.setImageResource(R.id.iv_img, R.mipmap.ic_img_add);
            holder.setVisible(R.id.iv_delete, false);
        } else {
            holder.setImageUrl(R.id.iv_img, item);
            holder.setVisible(R.id.iv_delete, true);
            holder.setOnClickListener(R.id.iv_delete, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
        }
    }
}
