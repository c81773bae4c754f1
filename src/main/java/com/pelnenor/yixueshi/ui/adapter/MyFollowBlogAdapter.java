/*
 * Binds each Blog to a feed row showing author info, counters, category and location, text, an
 * optional cover image and an optional inline video. The follow, self and like views are
 * registered as child clicks for the owning screen to handle. That screen pushes changes back
 * through refreshUserFollowStatus and refreshBlog, which edit the inherited data list and then
 * redraw every row. Video callbacks keep the playing player and its playing and fullscreen flags
 * in state inherited from BaseVideoRecyclerAdapter, and they call that base's orientation hooks
 * only when getListNeedAutoLand returns true.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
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
import com.pelnenor.yixueshi.view.UserBasicView;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

public class MyFollowBlogAdapter extends BaseVideoRecyclerAdapter<Blog> {

    public MyFollowBlogAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Blog item) {
        UserBasicView userBasicView = (UserBasicView) holder.getView(R.id.userBasicView);
        // The header reads its follow flag from the item, so refreshUserFollowStatus must change
        // the items before redrawing for the header to update.
        userBasicView.setUserData(item.getUserNo(), item.getHeadImg(), item.getUserName(), item.getCreateStamp(), item.isFollow());

        holder.setOnClickListener(R.id.btn_follow, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
        holder.setOnClickListener(R.id.btn_myself, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
        holder.setOnClickListener(R.id.tv_liked_num, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
        holder.setText(R.id.tv_comment_num, item.getCommentNum() + "");
        holder.setText(R.id.tv_liked_num, item.getLikeNum() + "");

        // Each branch sets both the leading icon and the text colour, so a recycled row fully
        // loses the other like state.
        if (item.isLike()) {
            ((TextView) holder.getView(R.id.tv_liked_num)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis1, 0, 0, 0);
            holder.setTextColorRes(R.id.tv_liked_num, R.color.orange);
        } else {
            ((TextView) holder.getView(R.id.tv_liked_num)).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_consultaion_dis11, 0, 0, 0);
            holder.setTextColorRes(R.id.tv_liked_num, R.color.color_999999);
        }

        // Location is appended only when both province and city are non-empty. For example, main
        // category A, category B, province P and city C give A/B·P·C, while a missing city gives
        // just A/B.
        if (!TextUtils.isEmpty(item.getProvinceName()) && !TextUtils.isEmpty(item.getCityName())) {
            holder.setText(R.id.tv_cat_adr, item.getCategoryMain() + "/" + item.getCategory() + "·" + item.getProvinceName() + "·" + item.getCityName());
        } else {
            holder.setText(R.id.tv_cat_adr, item.getCategoryMain() + "/" + item.getCategory());
        }

        //内容
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        // The first binding of this view caches its original text colours as a tag keyed by the
        // view id. Every later binding restores those colours, because the image-only branch below
        // turns the text grey and a recycled row would otherwise keep that grey.
        if (tvContent.getTag(R.id.tv_content) == null) {
            tvContent.setTag(R.id.tv_content, tvContent.getTextColors());
        }
        tvContent.setTextColor((ColorStateList) tvContent.getTag(R.id.tv_content));
        if (TextUtils.isEmpty(item.getContent())) {
            holder.setText(R.id.tv_content, "");
        } else {
            holder.setText(R.id.tv_content, item.getContent());
        }

        //图片视频
        if (item.getPicResources() != null && item.getPicResources().size() > 0) {
            // Only the first picture is shown as the cover. When there are pictures but no text, a
            // grey placeholder line fills the empty content.
            holder.setImageUrl(R.id.iv_cover, item.getPicResources().get(0));
            holder.setVisible(R.id.iv_cover, true);
            if (TextUtils.isEmpty(item.getContent())) {
                holder.setText(R.id.tv_content, "\n此动态仅分享了图片内容");
                holder.setTextColorRes(R.id.tv_content, R.color.color_999999);
            }
        } else {
            // The cover is hidden when the picture list is null or empty.
            holder.setVisible(R.id.iv_cover, false);
        }

        final CoverImageVideoPlayer videoPlayer = (CoverImageVideoPlayer) holder.getView(R.id.videoPlayer);

        // Video setup runs only when a video URL exists. Otherwise the player view is hidden, so a
        // recycled row does not show an earlier item's video.
        if (!TextUtils.isEmpty(item.getVideoResource())) {
            String url = item.getVideoResource();
            videoPlayer.loadCoverImage(item.getVideoCover(), R.mipmap.global_default);
            //隐藏标题
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            //隐藏返回键
            videoPlayer.getBackButton().setVisibility(View.GONE);
            //隐藏全屏按键
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            videoPlayer.setPlayTag(TAG);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setLooping(false);
            videoPlayer.setNeedLockFull(true);
            // The layout position is captured at bind time, so it reflects where the row sat when
            // it was bound.
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
            // setUpLazy receives the URL with caching turned on, no cache path, no headers and an
            // empty title.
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
                    Debuger.printfLog("onPrepared");

                    // The fullscreen state is read before the player is recorded. The second
                    // callback argument is taken as the player now playing and stored in the
                    // shared mCurrentPlayer.
                    boolean isFullscreen = videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                    mCurrentPlayer = (StandardGSYVideoPlayer) objects[1];
                    mIsPlay = true;
                    // Orientation handling is set up, and the base onPrepared hook is called, only
                    // when getListNeedAutoLand returns true.
                    if (getListNeedAutoLand()) {
                        initOrientationUtils(videoPlayer, isFullscreen);
                        MyFollowBlogAdapter.this.onPrepared();
                    }
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        MyFollowBlogAdapter.this.onQuitFullscreen();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    mIsFull = true;
                    // The first callback argument is used as the fullscreen player's title, since
                    // the inline title view was hidden at bind time.
                    videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Completion clears the shared player reference and both flags, so the base no
                    // longer sees anything as playing or fullscreen.
                    mCurrentPlayer = null;
                    mIsPlay = false;
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        MyFollowBlogAdapter.this.onAutoComplete();
                    }
                }
            });
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            videoPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_follow_blog_item;
    }

    /**
     * 刷新关注用户状态
     *
     * @param userNo 用户编号
     * @param state  是否关注
     */
    public void refreshUserFollowStatus(String userNo, boolean state) {
        // Every blog by the given user is updated, not just the first, because one author can
        // appear in several rows. TextUtils.equals also matches when both user numbers are null.
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Blog dataItem = mDataList.get(i);
                if (TextUtils.equals(dataItem.getUserNo(), userNo)) {
                    dataItem.setFollow(state);
                }
            }
        }
        // All rows are redrawn even when the list is empty or nothing matched.
        notifyDataSetChanged();
    }

    /**
     * 刷新动态
     *
     * @param blog 更新后的动态
     */
    public void refreshBlog(Blog blog) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Blog dataItem = mDataList.get(i);
                // Only the first blog with a matching id is replaced in place. If none matches,
                // the list stays unchanged but is still redrawn.
                if (TextUtils.equals(dataItem.getId(), blog.getId())) {
                    mDataList.set(i, blog);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }
}
