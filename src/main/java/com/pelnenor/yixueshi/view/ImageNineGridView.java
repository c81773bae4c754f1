/*
 * Shows a post's images. Two or more URLs go into a three-column RecyclerView grid, and a single
 * URL goes into one ImageView. Tapping any image opens the image browser at that position. When a
 * BlogAdapter is set, the single image's display size is worked out once from its pixel size,
 * bounded in width and to 400 px in height, and cached in that adapter's map by URL. Later binds
 * of the same URL reuse that size instead of waiting for the load.
 */
package com.pelnenor.yixueshi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.logger.Logger;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.BitmapInfo;
import com.pelnenor.yixueshi.ui.adapter.BlogAdapter;
import com.pelnenor.yixueshi.ui.adapter.ImageNineGridAdapter;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageNineGridView extends FrameLayout {

    private Context mContext;

    private RecyclerView recycler_view;

    private ImageView iv_default;

    /**
     * The latest list passed to setData. Grid click listeners read it at tap time, so they always
     * browse the current list.
     */
    private List<String> mList;

    /**
     * Optional. It must be set before setData for the single image to be sized and cached; without
     * it the image loads with no size handling.
     */
    private BlogAdapter mBlogAdapter;

    /**
     * Starting width bound for a single image: screen width minus 30 dp. On a 1080 px wide screen
     * where 30 dp is 90 px, this is 990.
     */
    private int mImageWidth;

    public ImageNineGridView(@NonNull Context context) {
        this(context, null);
    }

    public ImageNineGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageNineGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        mImageWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dipToPx(context, 30f);
        initView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.layout_image_nine_grid, this);
        iv_default = findViewById(R.id.iv_default);
        recycler_view = findViewById(R.id.recycler_view);
    }

    public void setAdapter(BlogAdapter blogAdapter){
        this.mBlogAdapter = blogAdapter;
    }

    public void setData(final List<String> list){
        this.mList = list;
        // Null or empty input returns with the views unchanged, though mList has already been
        // replaced.
        if (list == null || list.size() <= 0) {
            return;
        }
        if (list.size() > 1) {
            // The layout manager, decoration and adapter are added only while no adapter is set,
            // so repeated setData calls don't stack decorations.
            BaseRecyclerAdapter adapter = (BaseRecyclerAdapter) recycler_view.getAdapter();
            if (recycler_view.getAdapter() == null) {
                recycler_view.setLayoutManager(new GridLayoutManager(mContext, 3));
                recycler_view.addItemDecoration(new GridItemDecoration(mContext, 3, 5, false));
                adapter = new ImageNineGridAdapter(mContext, list);
                adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        AppController.startImageBrowseActivity(mContext, (ArrayList<String>) mList, position);
                    }
                });
                recycler_view.setAdapter(adapter);
            } else {
                // Reuses the existing grid adapter with the new list and a fresh click listener.
                adapter.setList(list);
                adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        AppController.startImageBrowseActivity(mContext, (ArrayList<String>) mList, position);
                    }
                });
                adapter.notifyDataSetChanged();
            }
            iv_default.setVisibility(View.GONE);
            recycler_view.setVisibility(View.VISIBLE);
        } else {
            iv_default.setVisibility(View.VISIBLE);
            iv_default.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.startImageBrowseActivity(mContext, (ArrayList<String>) list, 0);
                }
            });
            recycler_view.setVisibility(View.GONE);
            // Without a BlogAdapter there is no size cache, so the image is loaded with only a
            // placeholder.
            if (mBlogAdapter == null){
                iv_default.setVisibility(View.VISIBLE);
                iv_default.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.startImageBrowseActivity(mContext, (ArrayList<String>) list, 0);
                    }
                });
                recycler_view.setVisibility(View.GONE);
                ImageLoader.loadPlaceholder(mContext, iv_default, list.get(0), R.mipmap.global_default);
            } else {
                final String imageUrl = list.get(0);
                final Map<String, BitmapInfo> bitmapInfoMap = mBlogAdapter.getBitmapInfoMap();
                // A cached size is reused, so recycled rows get the same size at once instead of
                // resizing after the load.
                if (bitmapInfoMap.containsKey(imageUrl)) {
                    ViewGroup.LayoutParams vlp = iv_default.getLayoutParams();
                    BitmapInfo bitmapInfo = bitmapInfoMap.get(imageUrl);
                    vlp.width = bitmapInfo.width;
                    vlp.height = bitmapInfo.height;
                    ImageLoader.loadSize(mContext, iv_default, imageUrl, bitmapInfo.width, bitmapInfo.height, R.mipmap.global_default);
                } else {
                    // For an uncached URL the view starts as a square of mImageWidth until the
                    // image arrives; onResourceReady reads this width as its bound.
                    ViewGroup.LayoutParams vlp = iv_default.getLayoutParams();
                    vlp.width = vlp.height = mImageWidth;
                    iv_default.setLayoutParams(vlp);
                    RequestOptions options = new RequestOptions();
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.placeholder(R.mipmap.global_default);
                    options.error(R.mipmap.global_default);
                    // SIZE_ORIGINAL makes the intrinsic sizes read in onResourceReady the image's
                    // own pixel size.
                    options.override(Target.SIZE_ORIGINAL);
                    Glide.with(mContext)
                            .load(imageUrl)
                            .apply(options)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false lets Glide apply the error drawable to the
                                    // target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                                    // 让ImageView保持 宽高的设置
                                    if(iv_default == null)
                                        return true;
                                    int res_height = resource.getIntrinsicHeight();
                                    int res_width = resource.getIntrinsicWidth();
                                    ViewGroup.LayoutParams vlp = iv_default.getLayoutParams();
                                    int vw = vlp.width;
                                    Logger.d("onResourceReady", "vw:" + vw);
                                    // The width bound shrinks for square images to 60% and for
                                    // portrait images to 70%, and stays full for landscape. The
                                    // int compound assignment truncates: 990 becomes 594 or 693.
                                    if (res_height == res_width) {
                                        vw *= 0.6;
                                    } else if (res_height > res_width) {
                                        vw *= 0.7;
                                    }
                                    // Fixed height bound of 400 px.
                                    int imgHeight = 400;
                                    int bitWidth;
                                    int bitHeight;

                                    // For a 600×1200 portrait image with vw 693, sx = 1.155 and sy
                                    // = 0.333, so the image shows at 200×400.
                                    if (res_height > imgHeight || res_width > vw) {
                                        // Because the smaller factor wins, one side lands on its
                                        // bound and the other stays within it. For a 2000×1000
                                        // image with vw 990, sx = 0.495 and sy = 0.4, giving
                                        // 800×400.
                                        float sx = (float) vw / (float) res_width;
                                        float sy = (float) imgHeight / (float) res_height;

                                        // scale both sides by the smaller of the two factors
                                        if (sx > sy) {
                                            sx = sy;
                                        } else {
                                            sy = sx;
                                        }

                                        bitWidth = (int) (res_width * sx);
                                        bitHeight = (int) (res_height * sy);

                                    } else {
                                        // Images already inside both bounds keep their own size
                                        // and are never enlarged.
                                        bitWidth = res_width;
                                        bitHeight = res_height;
                                    }

                                    vlp.width = bitWidth;
                                    vlp.height = bitHeight;
                                    iv_default.setScaleType(ImageView.ScaleType.FIT_XY);
                                    iv_default.setLayoutParams(vlp);
                                    iv_default.setImageDrawable(resource);
                                    // Caches the computed size, so the next bind of this URL takes
                                    // the cached branch.
                                    mBlogAdapter.putBitmapInfoMap(imageUrl, new BitmapInfo(bitWidth, bitHeight));
                                    // Returning true tells Glide this listener has set the
                                    // drawable itself, so the target does not set it again.
                                    return true;
                                }
                            })
                            .into(iv_default);
                }
            }
        }
    }
}
