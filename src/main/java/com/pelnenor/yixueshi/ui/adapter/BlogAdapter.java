/*
 * Builds feed rows for Blog posts: an optional author header, like and comment counts, a category
 * line with optional location, text content, an image nine-grid and an inline video player. Video
 * callbacks write the playing and fullscreen state fields of BaseVideoRecyclerAdapter
 * (mCurrentPlayer, mIsPlay, mIsFull). When getListNeedAutoLand is true, they also hand off to its
 * onPrepared, onQuitFullscreen and onAutoComplete hooks. refreshUserFollowStatus and refreshBlog
 * edit mDataList in place and redraw the whole list. A per-URL BitmapInfo map is stored on the
 * adapter, which is passed to each image grid.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.videoplayer.listener.GSYSampleCallBack;
import com.qualedex.component.videoplayer.utils.GSYVideoHelper;
import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.BitmapInfo;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.ui.adapter.base.BaseVideoRecyclerAdapter;
import com.pelnenor.yixueshi.view.ImageNineGridView;
import com.pelnenor.yixueshi.view.UserBasicView;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class BlogAdapter extends BaseVideoRecyclerAdapter<Blog> {

    /**
     * Passed to setPlayTag on every video player this adapter sets up.
     */
    public final static String TAG = "BlogAdapter";

    /**
     * Maps an image URL to its BitmapInfo. It is filled by putBitmapInfoMap and handed out as the
     * live map by getBitmapInfoMap.
     */
    private Map<String, BitmapInfo> mBitmapInfoMap;
    /**
     * When false, the author header is hidden and its follow and self buttons get no click
     * listeners. The change applies only to rows bound afterwards.
     */
    private boolean mShowAuthor = true;

    public BlogAdapter(Context context) {
        super(context);
        // Fills the helper field declared in the base class, so it exists before any row is bound.
        mGSYVideoHelper = new GSYVideoHelper(context);
        mBitmapInfoMap = new HashMap<>();
    }

    public void setShowAuthor(boolean showAuthor) {
        mShowAuthor = showAuthor;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Blog blog) {
        if (mShowAuthor) {
            UserBasicView userBasicView = (UserBasicView) holder.getView(R.id.userBasicView);
            userBasicView.setUserData(blog.getUserNo(),blog.getHeadImg(), blog.getUserName(), blog.getCreateStamp(), blog.isFollow());
            holder.setOnClickListener(R.id.btn_follow, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
            holder.setOnClickListener(R.id.btn_myself, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
            holder.setVisible(R.id.userBasicView,true);
        } else {
            holder.setVisible(R.id.userBasicView,false);
        }
        // The counts are turned into strings by concatenating with an empty string.
        holder.setText(R.id.tv_liked_num,blog.getLikeNum() + "");
        holder.setText(R.id.tv_comment_num, blog.getCommentNum() + "");
        // The location is appended only when both province and city are non-empty. For example,
        // main "A", sub "B", province "P" and city "Q" give "A/B·P·Q", while a missing city gives
        // just "A/B".
        if (TextUtils.isEmpty(blog.getProvinceName()) || TextUtils.isEmpty(blog.getCityName())) {
            holder.setText(R.id.tv_cat_adr, blog.getCategoryMain() + "/" + blog.getCategory());
        } else {
            holder.setText(R.id.tv_cat_adr, blog.getCategoryMain() + "/" + blog.getCategory() + "·" + blog.getProvinceName() + "·" + blog.getCityName());
        }
        // Both branches set the left drawable and the text colour, so a recycled row never keeps
        // the previous post's like state.
        if (blog.isLike()) {
            ((TextView) holder.getView(R.id.tv_liked_num)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis1, 0, 0, 0);
            holder.setTextColorRes(R.id.tv_liked_num, R.color.orange);
        } else {
            ((TextView) holder.getView(R.id.tv_liked_num)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis11, 0, 0, 0);
            holder.setTextColorRes(R.id.tv_liked_num, R.color.color_999999);
        }
        // Empty content clears the text as well as hiding the view, so stale text from a recycled
        // row cannot reappear.
        if (TextUtils.isEmpty(blog.getContent())) {
            holder.setText(R.id.tv_content, "");
            holder.setVisible(R.id.tv_content, false);
        } else {
            holder.setText(R.id.tv_content, blog.getContent());
            holder.setVisible(R.id.tv_content, true);
        }

        // 显示图片
        ImageNineGridView imageNineGridView = (ImageNineGridView)holder.getView(R.id.imageNineGridLayout);
        // A null or empty picture list hides the grid. Otherwise the grid gets this adapter before
        // its data is set.
        if (blog.getPicResources() == null || blog.getPicResources().size() <= 0) {
            imageNineGridView.setVisibility(View.GONE);
        } else {
            imageNineGridView.setAdapter(this);
            imageNineGridView.setVisibility(View.VISIBLE);
            imageNineGridView.setData(blog.getPicResources());
        }

        // 显示视频
        final CoverImageVideoPlayer videoPlayer = (CoverImageVideoPlayer) holder.getView(R.id.videoPlayer);
        // A player is configured only when the post has a video URL. Otherwise it is hidden, and
        // its earlier setup from another row is left unchanged.
        if (!TextUtils.isEmpty(blog.getVideoResource())) {
            String videoUrl = blog.getVideoResource();
            videoPlayer.loadCoverImage(blog.getVideoCover(), R.mipmap.global_default);
            videoPlayer.getTitleTextView().setVisibility(View.GONE); // 隐藏标题
            videoPlayer.getBackButton().setVisibility(View.GONE); // 隐藏返回键
            videoPlayer.getFullscreenButton().setVisibility(View.GONE); // 隐藏全屏键
            videoPlayer.setPlayTag(TAG); // 设置视频tag
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setLooping(false); // 设置播放循环
            videoPlayer.setNeedLockFull(true); // 全屏是否锁定
            // Stores the holder's layout position on the player.
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
            videoPlayer.setUpLazy(videoUrl, true, null,null, ""); // 延迟设置播放地址
            // The fullscreen button, hidden just above, gets a click handler that does nothing.
            videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // A fresh callback is attached on each bind, and it captures this row's videoPlayer.
            videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() { // 设置视频回调
                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    super.onClickStartIcon(url, objects);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    // The fullscreen flag is read before the shared fields change. objects[1] must
                    // be a StandardGSYVideoPlayer, or the cast throws.
                    boolean isFull = videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                    mCurrentPlayer = (StandardGSYVideoPlayer) objects[1];
                    mIsPlay = true;
                    // Orientation handling and the base onPrepared hook run only when
                    // getListNeedAutoLand returns true.
                    if (getListNeedAutoLand()) {
                        initOrientationUtils(videoPlayer,isFull);
                        BlogAdapter.this.onPrepared();
                    }
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        BlogAdapter.this.onQuitFullscreen();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    mIsFull = true;
                    // objects[0] is cast to String and shown as the fullscreen player's title.
                    videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Completion clears both flags before the optional base hook runs.
                    mIsPlay = false;
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        BlogAdapter.this.onAutoComplete();
                    }
                }
            });
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            videoPlayer.setVisibility(View.GONE);
        }

    }

    /**
     * Updates every post by the given user, since one author can appear many times in the feed.
     * TextUtils.equals makes a null userNo match only posts with a null user number. The whole
     * list is redrawn even when it is null or empty.
     */
    public void refreshUserFollowStatus(String userNo, boolean isFollow) {
        if (mDataList != null && mDataList.size() > 0) {
            Blog blog;
            int total = mDataList.size();
            for (int i = 0; i < total; i++) {
                blog = mDataList.get(i);
                if (TextUtils.equals(blog.getUserNo(), userNo)) {
                    blog.setFollow(isFollow);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces only the first entry with the same id and then stops. If no id matches, nothing
     * changes but the list is still fully redrawn. blog must be non-null, because its id is read
     * on each comparison.
     */
    public void refreshBlog(Blog blog) {
        if (mDataList != null && mDataList.size() > 0) {
            int total = mDataList.size();
            for (int i = 0; i < total; i++) {
                if (TextUtils.equals(mDataList.get(i).getId(), blog.getId())) {
                    mDataList.set(i, blog);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * A second call with the same URL overwrites the earlier BitmapInfo.
     */
    public void putBitmapInfoMap(String url, BitmapInfo bitmapInfo){
        mBitmapInfoMap.put(url, bitmapInfo);
    }

    public Map<String, BitmapInfo> getBitmapInfoMap(){
        return mBitmapInfoMap;
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_blog_item;
    }
}
