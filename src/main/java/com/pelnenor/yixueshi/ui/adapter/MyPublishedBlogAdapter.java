/*
 * Binds each of the user's published blog posts into a list row: the view, comment and like
 * counters, the like styling, optional text, an image grid and an optional inline video player.
 * The row layout, the data list and the playback fields (mCurrentPlayer, mIsPlay, mIsFull, TAG)
 * come from BaseVideoRecyclerAdapter. onBindItemViewData runs for each row and attaches a callback
 * that writes those shared fields as that row's video changes state. refreshBlog swaps an updated
 * post into the list by id and then redraws the whole list.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.videoplayer.listener.GSYSampleCallBack;
import com.qualedex.component.videoplayer.utils.Debuger;
import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.ui.adapter.base.BaseVideoRecyclerAdapter;
import com.pelnenor.yixueshi.view.ImageNineGridView;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

public class MyPublishedBlogAdapter extends BaseVideoRecyclerAdapter<Blog> {

    public MyPublishedBlogAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_my_published_blog_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Blog data) {
        // Counters are written as plain decimal text with String.valueOf, so a view count of 1200
        // shows as "1200" with no abbreviation.
        holder.setText(R.id.tv_browse_num, String.valueOf(data.getViewNum()));
        holder.setText(R.id.tv_comment_num, String.valueOf(data.getCommentNum()));
        holder.setText(R.id.tv_liked_num, String.valueOf(data.getLikeNum()));

        // The button click goes to the base adapter's generic child-click listener rather than
        // being handled here.
        holder.setOnClickListener(R.id.btn_myself, new RecyclerViewAdapter.OnAdapterItemChildClickListener());

        // Both branches set the icon and the colour, so a recycled row never keeps the previous
        // post's liked styling.
        if (data.isLike()) {
            ((TextView)holder.getView(R.id.tv_liked_num)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis1, 0, 0, 0);
            holder.setTextColorRes(R.id.tv_liked_num, R.color.orange);
        } else {
            ((TextView)holder.getView(R.id.tv_liked_num)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis11, 0, 0, 0);
            holder.setTextColorRes(R.id.tv_liked_num, R.color.color_999999);
        }

        // Null or empty content clears the text as well as hiding the view, so a recycled row
        // cannot briefly show old text.
        if (TextUtils.isEmpty(data.getContent())) {
            holder.setText(R.id.tv_content, "");
            holder.setVisible(R.id.tv_content, false);
        } else {
            holder.setText(R.id.tv_content, data.getContent());
            holder.setVisible(R.id.tv_content, true);
        }

        ImageNineGridView imageNineGridLayout = holder.getView(R.id.imageNineGridLayout);
        // A null or empty picture list hides the grid, and setData is only called when there is at
        // least one picture.
        if (data.getPicResources() != null && data.getPicResources().size() > 0) {
            imageNineGridLayout.setVisibility(View.VISIBLE);
            imageNineGridLayout.setData(data.getPicResources());
        } else {
            imageNineGridLayout.setVisibility(View.GONE);
        }

        final CoverImageVideoPlayer videoPlayer = holder.getView(R.id.videoPlayer);
        // Without a video URL (null or empty) the player is hidden and none of the setup below
        // runs, including the callback.
        if (!TextUtils.isEmpty(data.getVideoResource())) {
            String url = data.getVideoResource();

            videoPlayer.loadCoverImage(data.getVideoCover(), R.mipmap.global_default);

            // In the list cell only the cover and play controls stay; the title, back and
            // fullscreen controls are hidden.
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            // The shared TAG together with the row's layout position marks which list item this
            // player belongs to, so the list can tell which row is playing.
            videoPlayer.setPlayTag(TAG);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setLooping(false);
            videoPlayer.setNeedLockFull(true);
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
            // This adapter uses setUpLazy with null extra arguments, whereas the answer adapter
            // calls setUp directly.
            videoPlayer.setUpLazy(url, true, null, null, "");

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
                    //开始播放了才能旋转和全屏
                    Debuger.printfLog("onPrepared");
                    // Fullscreen state is read before the shared fields change, and objects[1] is
                    // cast as the player now playing. The orientation helper is set up before the
                    // adapter-level onPrepared hook, and both steps only run when
                    // getListNeedAutoLand() is true.
                    boolean isFull = videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                    mCurrentPlayer = (StandardGSYVideoPlayer) objects[1];
                    mIsPlay = true;
                    if (getListNeedAutoLand()) {
                        initOrientationUtils(videoPlayer, isFull);
                        MyPublishedBlogAdapter.this.onPrepared();
                    }
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    // mIsFull is cleared even when auto-landscape is off; only the adapter hook
                    // depends on getListNeedAutoLand().
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        MyPublishedBlogAdapter.this.onQuitFullscreen();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    mIsFull = true;
                    // objects[0] is cast to String and shown as the title of the player that is
                    // now fullscreen.
                    videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Completion resets all three shared fields, so afterwards no row counts as
                    // playing or fullscreen.
                    mCurrentPlayer = null;
                    mIsPlay = false;
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        MyPublishedBlogAdapter.this.onAutoComplete();
                    }
                }
            });
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            videoPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the whole stored Blog whose id matches, stopping at the first match, so every field
     * of the row comes from the new object.
     */
    public void refreshBlog(Blog blog) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i ++) {
                // TextUtils.equals treats two null ids as equal, so a blog with a null id replaces
                // the first stored blog whose id is also null.
                if (TextUtils.equals(mDataList.get(i).getId(), blog.getId())) {
                    mDataList.set(i, blog);
                    break;
                }
            }
        }

        // The list is redrawn even when the list is empty or no id matched.
        notifyDataSetChanged();
    }
}
