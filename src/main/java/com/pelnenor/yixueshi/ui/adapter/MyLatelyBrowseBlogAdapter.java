/*
 * Binds recently browsed blog posts into swipeable rows with an optional picture, an inline video,
 * like and comment counts, and an edit mode with a checkbox on each row. Selection lives in
 * mToggleMap, keyed by data position. setEditStatus switches the checkboxes on or off and redraws
 * the list, while toggle and cleanSelect change only the map and leave redrawing to the caller. As
 * an ItemTouchActionCallback it gives the swipe helper the ll_container view and an 80dp menu
 * width. Video callbacks update the inherited playback fields, and the refresh methods patch
 * cached blogs before redrawing every row.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.videoplayer.listener.GSYSampleCallBack;
import com.qualedex.component.videoplayer.utils.Debuger;
import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.ui.adapter.base.BaseVideoRecyclerAdapter;
import com.pelnenor.yixueshi.view.UserBasicView;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchActionCallback;

import java.util.HashMap;
import java.util.Map;

public class MyLatelyBrowseBlogAdapter extends BaseVideoRecyclerAdapter<Blog> implements ItemTouchActionCallback {
    /**
     * Built in a field initializer, which runs after the super constructor, so mContext is already
     * set; every content row gets the full screen width.
     */
    private LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Holds the checked state for each data position; a missing key counts as unchecked.
     */
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();
    private boolean mEditStatus;

    public MyLatelyBrowseBlogAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_my_lately_browse_blog_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Blog model) {
        // The shared full-width params are reapplied to every bound row.
        holder.getView(R.id.ll_content).setLayoutParams(mLayoutParams);
        if (mEditStatus) {
            // Looked up by data position, the same key that toggle() writes, so the checks follow
            // the data and not the recycled view.
            Boolean isChecked = mToggleMap.get(holder.getDataPosition());
            if (isChecked != null && isChecked) {
                holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_2);
            } else {
                holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_1);
            }
            holder.setVisible(R.id.iv_checkbox, true);
        } else {
            holder.setVisible(R.id.iv_checkbox, false);
        }

        // Content, delete, follow and self buttons are all routed as item-child clicks rather than
        // handled here.
        holder.setOnClickListener(R.id.ll_content, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
        holder.setOnClickListener(R.id.btn_delete, new RecyclerViewAdapter.OnAdapterItemChildClickListener());

        ((UserBasicView) holder.getView(R.id.userBasicView)).setUserData(model.getUserNo(),
                model.getHeadImg(),
                model.getUserName(),
                model.getCreateStamp(),
                model.isFollow());

        holder.setOnClickListener(R.id.btn_follow, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
        holder.setOnClickListener(R.id.btn_myself, new RecyclerViewAdapter.OnAdapterItemChildClickListener());

        holder.setText(R.id.tv_comment_num, "" + model.getCommentNum());
        // The numbers are concatenated with an empty string so they are set as text.
        holder.setText(R.id.tv_liked_num, "" + model.getLikeNum());

        // A liked post gets the ic_consultaion_dis1 icon with orange text; otherwise
        // ic_consultaion_dis11 with grey text.
        if (model.isLike()) {
            ((TextView) holder.getView(R.id.tv_liked_num)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis1, 0, 0, 0);
            holder.setTextColorRes(R.id.tv_liked_num, R.color.orange);
        } else {
            ((TextView) holder.getView(R.id.tv_liked_num)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis11, 0, 0, 0);
            holder.setTextColorRes(R.id.tv_liked_num, R.color.color_999999);
        }

        // Province and city are appended only when both are non-empty. For example, main "A",
        // category "B", province "P" and city "C" give "A/B·P·C", while a missing city gives only
        // "A/B".
        if (!TextUtils.isEmpty(model.getProvinceName()) && !TextUtils.isEmpty(model.getCityName())) {
            holder.setText(R.id.tv_cat_adr, model.getCategoryMain() + "/" + model.getCategory() + "·" + model.getProvinceName() + "·" + model.getCityName());
        } else {
            holder.setText(R.id.tv_cat_adr, model.getCategoryMain() + "/" + model.getCategory());
        }

        // With at least one picture, the image block and cover are shown and the first picture
        // fills the cover; empty text is then replaced by a grey placeholder line.
        if (model.getPicResources() != null && model.getPicResources().size() > 0) {
            if (TextUtils.isEmpty(model.getContent())) {
                holder.setText(R.id.tv_content, "\n此动态仅分享了图片内容");
                holder.setTextColorRes(R.id.tv_content, R.color.color_999999);
            } else {
                holder.setText(R.id.tv_content, model.getContent());
                holder.setTextColorRes(R.id.tv_content, R.color.color_333333);
            }
            holder.setVisible(R.id.ll_image, true);
            holder.setVisible(R.id.iv_cover, true);
            holder.setImageUrl(R.id.iv_cover, model.getPicResources().get(0));
        } else {

            // With no pictures, the cover is hidden. With no text either, the whole ll_image block
            // is hidden and the text cleared so recycled rows keep no old content.
            holder.setVisible(R.id.iv_cover, false);
            if (TextUtils.isEmpty(model.getContent())) {
                holder.setText(R.id.tv_content, "");
                holder.setVisible(R.id.ll_image, false);
            } else {
                holder.setText(R.id.tv_content, model.getContent());
                holder.setTextColorRes(R.id.tv_content, R.color.color_333333);
                holder.setVisible(R.id.ll_image, true);
            }
        }

        final CoverImageVideoPlayer videoPlayer = (CoverImageVideoPlayer) holder.getView(R.id.videoPlayer);
        // Only posts with a non-empty video resource get a configured player; other rows hide it.
        if (!TextUtils.isEmpty(model.getVideoResource())) {
            String videoUrl = model.getVideoResource();

            videoPlayer.loadCoverImage(model.getVideoCover(), R.mipmap.global_default);

            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            videoPlayer.setPlayTag(TAG);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setLooping(false);
            videoPlayer.setNeedLockFull(true);
            // The adapter's TAG and the row's layout position tie this player to its row.
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
            videoPlayer.setUpLazy(videoUrl, true, null, null, "");

            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    super.onClickStartIcon(url, objects);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    Debuger.printfLog("onPrepared");
                    // The fullscreen state is read first and later handed to initOrientationUtils.
                    boolean ifCurrentIsFullscreen = videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                    // The second extra callback argument is cast to the playing player and stored
                    // in the inherited mCurrentPlayer, with mIsPlay marking that playback is under
                    // way.
                    mCurrentPlayer = (StandardGSYVideoPlayer) objects[1];
                    mIsPlay = true;
                    //开始播放了才能旋转和全屏
                    if (getListNeedAutoLand()) {
                        // Rotation is set up only after playback is prepared, and only when
                        // getListNeedAutoLand() is true.
                        initOrientationUtils(videoPlayer, ifCurrentIsFullscreen);
                        MyLatelyBrowseBlogAdapter.this.onPrepared();
                    }

                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    //列表返回的样式判断
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        MyLatelyBrowseBlogAdapter.this.onQuitFullscreen();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    // 视频全屏
                    mIsFull = true;
                    // The title hidden in the row is filled in fullscreen from the first extra
                    // callback argument.
                    videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Completion clears all three shared fields so no row stays marked as playing
                    // or fullscreen.
                    mCurrentPlayer = null;
                    mIsPlay = false;
                    mIsFull = false;
                    //列表返回的样式判断
                    if (getListNeedAutoLand()) {
                        MyLatelyBrowseBlogAdapter.this.onAutoComplete();
                    }
                }
            });
            videoPlayer.setVisibility(View.VISIBLE);

        } else {
            videoPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the follow flag on every cached blog by that user, with no early break, because one
     * author can have several posts in the list; the list redraws even when nothing matches.
     */
    public void refreshUserFollowStatus(String userNo, boolean isFollow) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Blog blog = mDataList.get(i);
                if (TextUtils.equals(blog.getUserNo(), userNo)) {
                    blog.setFollow(isFollow);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the given object itself in place of the first cached blog with an equal id, rather than
     * copying its fields, then redraws all rows.
     */
    public void refreshBlog(Blog model) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Blog blog = mDataList.get(i);
                if (TextUtils.equals(blog.getId(), model.getId())) {
                    mDataList.set(i, model);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so the checkboxes appear or disappear; the selection map is left as it is.
     */
    public void setEditStatus(boolean isEdit) {
        this.mEditStatus = isEdit;
        notifyDataSetChanged();
    }

    public boolean isEditStatus() {
        return mEditStatus;
    }

    /**
     * Returns the live map, so changes the caller makes alter the selection directly.
     */
    public Map<Integer, Boolean> getToggleMap() {
        return mToggleMap;
    }

    /**
     * A null or false entry becomes true and a true entry becomes false; nothing is redrawn here,
     * so the caller must refresh to show the new check.
     */
    public void toggle(int position) {
        Boolean isChecked = mToggleMap.get(position);
        if (isChecked != null && isChecked) {
            mToggleMap.put(position, false);
        } else {
            mToggleMap.put(position, true);
        }
    }

    /**
     * Clears all selections without redrawing, so rows keep showing their old checks until they
     * are bound again.
     */
    public void cleanSelect() {
        if (mToggleMap != null) {
            mToggleMap.clear();
        }
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
    }

    /**
     * 滑动时，返回整个内容View
     */
    @Override
    public View getContentView(RecyclerView.ViewHolder viewHolder) {
        // The swipe helper moves this container view rather than the whole item view.
        return viewHolder.itemView.findViewById(R.id.ll_container);
    }

    /**
     * return 菜单的宽度
     */
    @Override
    public int getMenuWidth(RecyclerView.ViewHolder viewHolder) {
        // 80dp converted to pixels for the current screen density.
        return DensityUtils.dipToPx(mContext, 80);
    }
}
