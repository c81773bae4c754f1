/*
 * Binds answer rows for a question: highlighted text, an optional image, an optional inline video,
 * the support state, and the support, comment, view and forward counts. Video rows get a
 * CoverImageVideoPlayer whose callback keeps the inherited mCurrentPlayer, mIsPlay and mIsFull
 * fields in step with playback. That callback calls the adapter's hooks only when
 * getListNeedAutoLand() is true. The two refresh methods find an entry by answer id, copy fresh
 * values onto it and rebind every row.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.videoplayer.listener.GSYSampleCallBack;
import com.qualedex.component.videoplayer.utils.Debuger;
import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.ui.adapter.base.BaseVideoRecyclerAdapter;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

/**
 * 问答回答适配器
 */
public class ConsultationQAAnswerAdapter extends BaseVideoRecyclerAdapter<Answer> {

    public ConsultationQAAnswerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_consultation_answer_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Answer item) {
        // An empty answer text is replaced by a fixed placeholder string, and item.getName() is
        // passed for highlighting in both cases.
        if (TextUtils.isEmpty(item.getContent())) {
            holder.setText(R.id.tv_content, PelnenorUtils.getHighLightContent(mContext, item.getName(), "没有文字内容"));
        } else {
            holder.setText(R.id.tv_content, PelnenorUtils.getHighLightContent(mContext, item.getName(), item.getContent()));
        }
        // Both branches set visibility so a recycled holder does not show the image of an earlier
        // row.
        if (TextUtils.isEmpty(item.getImageUrl())) {
            holder.setVisible(R.id.iv_cover, false);
        } else {
            holder.setImageUrl(R.id.iv_cover, item.getImageUrl(), R.mipmap.global_default);
            holder.setVisible(R.id.iv_cover, true);
        }

        final CoverImageVideoPlayer videoPlayer = (CoverImageVideoPlayer) holder.getView(R.id.videoPlayer);
        // Without a video URL the player view is hidden and none of the setup below runs.
        if (!TextUtils.isEmpty(item.getVideoUrl())) {
            String videoUrl = item.getVideoUrl();

            videoPlayer.loadCoverImage(item.getCoverMap(), R.mipmap.global_default);
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            videoPlayer.setPlayTag(TAG);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setLooping(false);
            videoPlayer.setNeedLockFull(true);
            // The tag and the layout position read at bind time identify the row that owns this
            // player.
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
            // The last argument is empty here; the fullscreen title is set later in
            // onEnterFullscreen.
            videoPlayer.setUp(videoUrl, true, "");
            videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    super.onClickStartIcon(url, objects);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    Debuger.printfLog("onPrepared");
                    //开始播放了才能旋转和全屏
                    boolean isFullScreen = videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                    // The callback must pass a StandardGSYVideoPlayer at objects[1] and a String
                    // at objects[0] (used in onEnterFullscreen), otherwise these casts throw
                    // ClassCastException.
                    mCurrentPlayer = (StandardGSYVideoPlayer) objects[1];
                    mIsPlay = true;
                    // Player and play flag are stored unconditionally; orientation setup and the
                    // adapter's onPrepared hook happen only when automatic landscape is enabled
                    // for the list.
                    if (getListNeedAutoLand()) {
                        initOrientationUtils(videoPlayer, isFullScreen);
                        ConsultationQAAnswerAdapter.this.onPrepared();
                    }
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        ConsultationQAAnswerAdapter.this.onQuitFullscreen();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    mIsFull = true;
                    // getCurrentPlayer() is the fullscreen player at this point, so its title view
                    // receives objects[0].
                    videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Completion resets the current player and both flags so no row is treated as
                    // playing or fullscreen.
                    mCurrentPlayer = null;
                    mIsPlay = false;
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        ConsultationQAAnswerAdapter.this.onAutoComplete();
                    }
                }
            });
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            videoPlayer.setVisibility(View.GONE);
        }

        TextView tvSupportNum = (TextView) holder.getView(R.id.tv_support_num);
        // The value 1 alone gives the highlighted icon and orange color; any other value, 0
        // included, gets gray. Each branch sets both the icon and the color, so recycled rows are
        // fully reset.
        if (item.getSupportOrOpposition() != 1) {
            tvSupportNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview, 0, 0, 0);
            tvSupportNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            tvSupportNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview2, 0, 0, 0);
            tvSupportNum.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        }

        holder.setText(R.id.tv_support_num, item.getSupportNum() + "");
        holder.setText(R.id.tv_comment_num, item.getCommentNum() + "");
        // Builds one line from the view and forward counts; viewNum 120 and forwardNum 5 give the
        // first label, 120, a dot separator, the second label, then 5.
        holder.setText(R.id.tv_browse_num, "浏览 " + item.getViewNum() + " · 转发 " + item.getForwardNum());
    }

    /**
     * Finds the first mDataList entry whose answer id equals item's (two null ids also count as
     * equal) and copies the support state and count onto it. For ids [a, b, c] and item id c,
     * index 2 is updated. notifyDataSetChanged runs even with no match or an empty list.
     */
    public void refreshAnswerSupport(Answer item) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Answer data = mDataList.get(i);
                if (TextUtils.equals(data.getAnswerId(), item.getAnswerId())) {
                    data.setSupportOrOpposition(item.getSupportOrOpposition());
                    data.setSupportNum(item.getSupportNum());
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Uses the same id lookup as refreshAnswerSupport but copies only the comment count, then
     * rebinds every row.
     */
    public void refreshAnswerComment(Answer item) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Answer data = mDataList.get(i);
                if (TextUtils.equals(data.getAnswerId(), item.getAnswerId())) {
                    data.setCommentNum(item.getCommentNum());
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }
}
