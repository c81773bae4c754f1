/*
 * Binds followed consultation answers into list rows showing the title, answer count, highlighted
 * content, an optional cover image, an optional inline video player, and support and comment
 * counts. Playback state is shared through fields inherited from BaseVideoRecyclerAdapter
 * (mCurrentPlayer, mIsPlay, mIsFull). The player callbacks update these fields as playback starts,
 * enters or leaves fullscreen, and ends. The two refresh methods patch one cached answer, found by
 * its answer id, and then redraw the whole list, so updates made elsewhere appear without
 * reloading data.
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
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

public class MyFollowConsultationAAdapter extends BaseVideoRecyclerAdapter<Answer> {

    public MyFollowConsultationAAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_consultation_qa_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Answer model) {

        holder.setText(R.id.tv_title, model.getTitle());
        holder.setText(R.id.tv_count, "共" + model.getAnswerNumber() + "个回答");
        // The content is not set raw: it goes through PelnenorUtils.getHighLightContent together
        // with the answer's name.
        holder.setText(R.id.tv_content, PelnenorUtils.getHighLightContent(mContext, model.getName(), model.getContent()));

        if (TextUtils.isEmpty(model.getImageUrl())) {
            // An empty or null image URL hides the cover; the explicit hide matters because a
            // recycled row would otherwise keep showing the previous item's image view.
            holder.setVisible(R.id.iv_cover, false);
        } else {
            holder.setVisible(R.id.iv_cover, true);
            holder.setImageUrl(R.id.iv_cover, model.getImageUrl());
        }

        final CoverImageVideoPlayer videoPlayer = (CoverImageVideoPlayer) holder.getView(R.id.videoPlayer);
        // Only answers with a non-empty video URL get a configured player; the else branch hides
        // the player so a recycled row shows no stale video.
        if (!TextUtils.isEmpty(model.getVideoUrl())) {
            String videoUrl = model.getVideoUrl();

            videoPlayer.loadCoverImage(model.getCoverMap(), R.mipmap.global_default);
            // Title, back and fullscreen controls are hidden so the row shows only the embedded
            // player.
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            // The adapter's TAG and the row's layout position are handed to the player, tying this
            // player to its row in this list.
            videoPlayer.setPlayTag(TAG);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setLooping(false);
            videoPlayer.setNeedLockFull(true);
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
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
                    // The fullscreen state is read before the current player is recorded and is
                    // passed on to initOrientationUtils.
                    boolean ifCurrentIsFullscreen = videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                    // The second extra callback argument is cast to the playing player and kept in
                    // the inherited mCurrentPlayer; together with mIsPlay it marks that a video in
                    // this list is playing.
                    mCurrentPlayer = (StandardGSYVideoPlayer) objects[1];
                    mIsPlay = true;
                    //开始播放了才能旋转和全屏
                    if (getListNeedAutoLand()) {
                        // Rotation handling is set up only once playback is prepared, and only
                        // when getListNeedAutoLand() is true.
                        initOrientationUtils(videoPlayer, ifCurrentIsFullscreen);
                        MyFollowConsultationAAdapter.this.onPrepared();
                    }

                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    //列表返回的样式判断
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        MyFollowConsultationAAdapter.this.onQuitFullscreen();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    // 视频全屏
                    mIsFull = true;
                    // The title was hidden for the list row, so in fullscreen the current player's
                    // title is filled from the first extra callback argument.
                    videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Finished playback clears all three shared fields, so no row is still treated
                    // as playing or fullscreen.
                    mCurrentPlayer = null;
                    mIsPlay = false;
                    mIsFull = false;
                    //列表返回的样式判断
                    if (getListNeedAutoLand()) {
                        MyFollowConsultationAAdapter.this.onAutoComplete();
                    }
                }
            });
            videoPlayer.setVisibility(View.VISIBLE);

        } else {
            videoPlayer.setVisibility(View.GONE);
        }

        // 支持、反对处理
        TextView tv_support_num = (TextView) holder.getView(R.id.tv_support_num);
        // Only the value 1 shows the highlighted icon with orange text; 0 or any other value falls
        // back to the grey icon and text.
        if (model.getSupportOrOpposition() != 1) {
            tv_support_num.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview, 0, 0, 0);
            tv_support_num.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            tv_support_num.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview2, 0, 0, 0);
            tv_support_num.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        }

        // Taps on the support count are routed as item-child clicks rather than handled inside
        // this adapter.
        holder.setOnClickListener(R.id.tv_support_num, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
        holder.setText(R.id.tv_category, model.getCategoryName());
        // The numbers are concatenated with an empty string so they are set as text.
        holder.setText(R.id.tv_support_num, "" + model.getSupportNum());
        holder.setText(R.id.tv_comment_num, "" + model.getCommentNum());
    }

    /**
     * Copies the support state and support count onto the first cached answer with an equal answer
     * id. TextUtils.equals is used, so two null ids also match. With an empty list or no match
     * nothing changes, but the list is still redrawn.
     */
    public void refreshAnswerSupport(Answer model) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Answer answer = mDataList.get(i);
                if (TextUtils.equals(answer.getAnswerId(), model.getAnswerId())) {
                    answer.setSupportOrOpposition(model.getSupportOrOpposition());
                    answer.setSupportNum(model.getSupportNum());
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Works like refreshAnswerSupport but copies only the comment count onto the first answer with
     * a matching id, then redraws every row.
     */
    public void refreshAnswerComment(Answer model) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Answer answer = mDataList.get(i);
                if (TextUtils.equals(answer.getAnswerId(), model.getAnswerId())) {
                    answer.setCommentNum(model.getCommentNum());
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }
}
