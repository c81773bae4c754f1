/*
 * Binds the user's published answers into list rows: the title, the answer count, the text, an
 * optional cover image, an optional inline video, the support styling and the counters. Video
 * playback shares the mCurrentPlayer, mIsPlay and mIsFull fields of BaseVideoRecyclerAdapter, and
 * each bound player's callback updates them. refreshAnswerSupport and refreshAnswerComment find a
 * stored answer by answer id, change only selected fields on it in place, and then redraw the
 * list.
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
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.ui.adapter.base.BaseVideoRecyclerAdapter;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

public class MyPublishedConsultationAAdapter extends BaseVideoRecyclerAdapter<Answer> {

    public MyPublishedConsultationAAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_my_published_consultation_answer;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Answer data) {
        holder.setText(R.id.tv_title, data.getTitle());
        // The count text is built inline; an answer number of 3 gives "共3个回答".
        holder.setText(R.id.tv_count, "共" + data.getAnswerNumber() + "个回答");
        holder.setText(R.id.tv_content, data.getContent());
        // A null or empty image URL hides the cover; setImageUrl is only called when there is a
        // URL to load.
        if (TextUtils.isEmpty(data.getImageUrl())) {
            holder.setVisible(R.id.iv_cover, false);
        } else {
            holder.setVisible(R.id.iv_cover, true);
            holder.setImageUrl(R.id.iv_cover, data.getImageUrl());
        }

        final CoverImageVideoPlayer videoPlayer = holder.getView(R.id.videoPlayer);
        if (!TextUtils.isEmpty(data.getVideoUrl())) {
            String url = data.getVideoUrl();

            // getCoverMap supplies the preview image, with global_default used as the fallback
            // resource.
            videoPlayer.loadCoverImage(data.getCoverMap(), R.mipmap.global_default);

            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            // TAG plus the layout position tie this player to its row in the shared list-playback
            // tracking.
            videoPlayer.setPlayTag(TAG);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setLooping(false);
            videoPlayer.setNeedLockFull(true);
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
            // This adapter calls setUp directly, whereas the blog adapter uses setUpLazy.
            videoPlayer.setUp(url, true, "");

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
                    // Fullscreen state is captured before the shared fields change, and objects[1]
                    // is cast as the active player. The orientation helper is only initialised,
                    // before the adapter-level hook, when getListNeedAutoLand() is true.
                    boolean isFull = videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                    mCurrentPlayer = (StandardGSYVideoPlayer) objects[1];
                    mIsPlay = true;
                    if (getListNeedAutoLand()) {
                        initOrientationUtils(videoPlayer, isFull);
                        MyPublishedConsultationAAdapter.this.onPrepared();
                    }
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    // mIsFull is always cleared here, while the adapter hook runs only with
                    // auto-landscape on.
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        MyPublishedConsultationAAdapter.this.onQuitFullscreen();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    // objects[0] is cast to String and becomes the fullscreen player's title.
                    mIsFull = true;
                    videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Finishing playback clears all shared playback state, so no row is treated as
                    // active any more.
                    mCurrentPlayer = null;
                    mIsPlay = false;
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        MyPublishedConsultationAAdapter.this.onAutoComplete();
                    }
                }
            });
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            videoPlayer.setVisibility(View.GONE);
        }

        TextView tvSupportNum = holder.getView(R.id.tv_support_num);
        // Only the value 1 selects the orange icon and colour; every other value, including 0 or a
        // negative number, gets the grey style.
        if (data.getSupportOrOpposition() != 1) {
            tvSupportNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview, 0, 0, 0);
            tvSupportNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            tvSupportNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview2, 0, 0, 0);
            tvSupportNum.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        }

        // The number is set after the icon and colour, so one view carries both the style and the
        // count.
        holder.setText(R.id.tv_support_num, String.valueOf(data.getSupportNum()));
        holder.setText(R.id.tv_comment_num, String.valueOf(data.getCommentNum()));
        holder.setText(R.id.tv_browse_num, String.valueOf(data.getViewNum()));

        // The click is passed to the base adapter's generic child-click listener.
        holder.setOnClickListener(R.id.btn_myself, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
    }

    /**
     * Copies only the support state and the support count onto the matching stored answer, leaving
     * its other fields as they were.
     */
    public void refreshAnswerSupport(Answer data) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i ++) {
                Answer answer = mDataList.get(i);
                // TextUtils.equals matches two null answer ids too, and only the first match is
                // updated.
                if (TextUtils.equals(answer.getAnswerId(), data.getAnswerId())) {
                    answer.setSupportOrOpposition(data.getSupportOrOpposition());
                    answer.setSupportNum(data.getSupportNum());
                    break;
                }
            }
        }
        // A full redraw happens even when nothing matched or the list is empty.
        notifyDataSetChanged();
    }

    /**
     * Copies only the comment count onto the first stored answer whose answer id matches; other
     * fields stay unchanged.
     */
    public void refreshAnswerComment(Answer data) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i ++) {
                Answer answer = mDataList.get(i);
                if (TextUtils.equals(answer.getAnswerId(), data.getAnswerId())) {
                    answer.setCommentNum(data.getCommentNum());
                    break;
                }
            }
        }
        // Redraws every row whether or not an answer was updated.
        notifyDataSetChanged();
    }
}
