/*
 * Binds question-and-answer rows: title, answer count, highlighted text, an optional image, an
 * optional inline video, the support state, the category and counts. For video rows it configures
 * a CoverImageVideoPlayer and attaches a callback. The callback writes the playing player, the
 * play flag and the fullscreen flag into state inherited from BaseVideoRecyclerAdapter. It
 * forwards to the adapter's own hooks only when getListNeedAutoLand() is true.
 * refreshAnswerSupport and refreshAnswerComment patch the matching mDataList entry in place and
 * then rebind the whole list.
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
 * 问答适配器
 */
public class ConsultationQAAdapter extends BaseVideoRecyclerAdapter<Answer> {

    public ConsultationQAAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_consultation_qa_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Answer item) {
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_count, "共" + item.getAnswerNumber() + "个回答");
        // When the answer has no text, a fixed placeholder string is highlighted instead, so the
        // row is never blank; both branches pass item.getName() to getHighLightContent.
        if (TextUtils.isEmpty(item.getContent())) {
            holder.setText(R.id.tv_content, PelnenorUtils.getHighLightContent(mContext, item.getName(), "没有文字内容"));
        } else {
            holder.setText(R.id.tv_content, PelnenorUtils.getHighLightContent(mContext, item.getName(), item.getContent()));
        }
        // Visibility is set in both branches because holders are recycled and would otherwise keep
        // the previous row's image state.
        if (TextUtils.isEmpty(item.getImageUrl())) {
            holder.setVisible(R.id.iv_cover, false);
        } else {
            holder.setImageUrl(R.id.iv_cover, item.getImageUrl(), R.mipmap.global_default);
            holder.setVisible(R.id.iv_cover, true);
        }

        final CoverImageVideoPlayer videoPlayer = (CoverImageVideoPlayer) holder.getView(R.id.videoPlayer);
        // The player is set up only when a video URL exists; otherwise the whole player view is
        // hidden.
        if (!TextUtils.isEmpty(item.getVideoUrl())) {
            String videoUrl = item.getVideoUrl();
            videoPlayer.loadCoverImage(item.getCoverMap(), R.mipmap.global_default);
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            // The play tag and the holder's layout position, read at bind time, tie this player to
            // its list row.
            videoPlayer.setPlayTag(TAG);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setLooping(false);
            videoPlayer.setNeedLockFull(true);
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
            // The last argument is left empty; onEnterFullscreen below fills the fullscreen title
            // text instead.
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
                    // objects[1] is cast to StandardGSYVideoPlayer here and objects[0] to String
                    // in onEnterFullscreen, so the callback must deliver those types at those
                    // indexes or a ClassCastException is thrown.
                    mCurrentPlayer = (StandardGSYVideoPlayer) objects[1];
                    mIsPlay = true;
                    // mCurrentPlayer and mIsPlay are updated either way, but orientation handling
                    // and the adapter-level onPrepared hook run only when the list allows
                    // automatic landscape.
                    if (getListNeedAutoLand()) {
                        initOrientationUtils(videoPlayer, isFullScreen);
                        ConsultationQAAdapter.this.onPrepared();
                    }
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        ConsultationQAAdapter.this.onQuitFullscreen();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    mIsFull = true;
                    // The title goes on getCurrentPlayer(), the player now shown fullscreen, taken
                    // from objects[0].
                    videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Playback finished, so all three shared fields are cleared and no row counts
                    // as playing or fullscreen any more.
                    mCurrentPlayer = null;
                    mIsPlay = false;
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        ConsultationQAAdapter.this.onAutoComplete();
                    }
                }
            });
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            videoPlayer.setVisibility(View.GONE);
        }

        TextView tvSupportNum = (TextView) holder.getView(R.id.tv_support_num);
        // Only the value 1 selects the highlighted icon and orange text; every other value, 0
        // included, gets the gray style. Both branches set the icon and the color, so a recycled
        // row never keeps another row's style.
        if (item.getSupportOrOpposition() != 1) {
            tvSupportNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview, 0, 0, 0);
            tvSupportNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            tvSupportNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview2, 0, 0, 0);
            tvSupportNum.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        }

        holder.setText(R.id.tv_category, item.getCategoryName());
        // Appending an empty string turns the counts into text before they reach setText.
        holder.setText(R.id.tv_support_num, item.getSupportNum() + "");
        holder.setText(R.id.tv_comment_num, item.getCommentNum() + "");
    }

    /**
     * Copies the support state and count from item onto the first mDataList entry with the same
     * answer id; TextUtils.equals also treats two null ids as equal. Example: for ids [a, b, c]
     * and item id b, only index 1 changes and the loop stops. The whole list is rebound even when
     * nothing matched or the list is empty.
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
     * Same lookup as refreshAnswerSupport, but only the comment count is copied; the full rebind
     * also runs whether or not an entry matched.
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
