/*
 * Binds answer records as rows with an optional cover image and an optional inline video player,
 * plus the edit-mode checkbox and delete button used by the other browse lists. Each bind
 * configures the row's CoverImageVideoPlayer and attaches a callback. That callback writes the
 * playback state fields inherited from BaseVideoRecyclerAdapter (mCurrentPlayer, mIsPlay,
 * mIsFull). When getListNeedAutoLand is true, it also forwards to the adapter's own prepared,
 * quit-fullscreen and complete hooks. refreshAnswerSupport and refreshAnswerComment patch counts
 * in the held list and rebind all rows. Selection lives in a position-keyed map that toggle and
 * cleanSelect edit without rebinding.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.ui.adapter.base.BaseVideoRecyclerAdapter;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;
import com.pelnenor.yixueshi.widget.itemtouchhelper.ItemTouchActionCallback;

import java.util.HashMap;
import java.util.Map;

public class MyLatelyBrowseConsultationQAAdapter extends BaseVideoRecyclerAdapter<Answer> implements ItemTouchActionCallback {
    private boolean mEditStatus;
    /**
     * Selection keyed by data position. A missing key counts as unselected.
     */
    private Map<Integer, Boolean> mToggleMap = new HashMap<>();
    private LinearLayout.LayoutParams mLayoutParams;

    public MyLatelyBrowseConsultationQAAdapter(Context context) {
        super(context);
        // Created once so every row's ll_content is exactly the screen width.
        mLayoutParams = new LinearLayout.LayoutParams(DensityUtils.getScreenWidth(mContext), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_my_lately_browse_consultation_qa_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, final Answer answer) {
        holder.getView(R.id.ll_content).setLayoutParams(mLayoutParams);

        if (mEditStatus) {
            // Reads by data position, the same key that toggle writes, so a position toggled by
            // the caller shows the selected icon after the next rebind.
            Boolean bl = mToggleMap.get(holder.getDataPosition());
            if (bl != null && bl) {
                holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_2);
            } else {
                holder.setImageResource(R.id.iv_checkbox, R.mipmap.ic_select_1);
            }
            holder.setVisible(R.id.iv_checkbox, true);
        } else {
            holder.setVisible(R.id.iv_checkbox, false);
        }

        holder.setOnClickListener(R.id.ll_content, new OnAdapterItemChildClickListener());
        holder.setOnClickListener(R.id.btn_delete, new OnAdapterItemChildClickListener());
        // isEmpty covers both null and empty URLs. Hiding the view here also stops a reused row
        // from keeping an earlier image.
        if (TextUtils.isEmpty(answer.getImageUrl())) {
            holder.setVisible(R.id.iv_cover, false);
        } else {
            holder.setVisible(R.id.iv_cover, true);
            holder.setImageUrl(R.id.iv_cover, answer.getImageUrl(), R.mipmap.global_default);
        }

        // The cast requires the layout's videoPlayer view to be a CoverImageVideoPlayer.
        final CoverImageVideoPlayer videoPlayer = (CoverImageVideoPlayer) holder.getView(R.id.videoPlayer);
        if (!TextUtils.isEmpty(answer.getVideoUrl())) {
            String url = answer.getVideoUrl();
            videoPlayer.loadCoverImage(answer.getCoverMap(), R.mipmap.global_default);
            videoPlayer.getTitleTextView().setVisibility(View.GONE);
            videoPlayer.getBackButton().setVisibility(View.GONE);
            // TAG comes from the base class. Together with the layout position set below, it
            // identifies which row this player belongs to.
            videoPlayer.setPlayTag(TAG);
            videoPlayer.setAutoFullWithSize(true);
            videoPlayer.setLooping(false);
            videoPlayer.setNeedLockFull(true);
            videoPlayer.setPlayPosition(holder.getLayoutPosition());
            // The player is configured on every bind because holders are reused. A row without a
            // video skips all of this and only hides the player.
            videoPlayer.setUp(url, true, "");
            videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onClickStartIcon(String url, Object... objects) {
                    super.onClickStartIcon(url, objects);
                }

                @Override
                public void onPrepared(String url, Object... objects) {
                    super.onPrepared(url, objects);
                    Debuger.printfLog("onPrepared");
                    // The fullscreen flag is read before the shared fields change. objects[1] is
                    // cast to the player that becomes mCurrentPlayer.
                    boolean full = videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                    mCurrentPlayer = (StandardGSYVideoPlayer) objects[1];
                    mIsPlay = true;
                    // Orientation handling is set up before the adapter-level onPrepared hook
                    // runs. Both steps are skipped when the list does not need auto landscape.
                    if (getListNeedAutoLand()) {
                        initOrientationUtils(videoPlayer, full);
                        MyLatelyBrowseConsultationQAAdapter.this.onPrepared();
                    }
                }

                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        MyLatelyBrowseConsultationQAAdapter.this.onQuitFullscreen();
                    }
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                    mIsFull = true;
                    // objects[0] is cast to String and shown as the title of the current player.
                    videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    // Playback has finished, so all three shared fields are reset and no row
                    // counts as playing or full screen.
                    mCurrentPlayer = null;
                    mIsPlay = false;
                    mIsFull = false;
                    if (getListNeedAutoLand()) {
                        MyLatelyBrowseConsultationQAAdapter.this.onAutoComplete();
                    }
                }
            });
            videoPlayer.setVisibility(View.VISIBLE);
        } else {
            videoPlayer.setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_title, answer.getTitle());
        // For example, an answer number of 3 gives 共3个回答.
        holder.setText(R.id.tv_count, "共" + answer.getAnswerNumber() + "个回答");
        // The answer's name is passed along with the content so PelnenorUtils can build the
        // displayed text.
        holder.setText(R.id.tv_content, PelnenorUtils.getHighLightContent(mContext, answer.getName(), answer.getContent()));
        holder.setText(R.id.tv_category, answer.getCategoryName());

        TextView supportNum = (TextView) holder.getView(R.id.tv_support_num);
        // Only a value of 1 gets ic_spreview2 and orange text. Any other value, such as 0, gets
        // ic_spreview and grey text.
        if (answer.getSupportOrOpposition() != 1) {
            supportNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview, 0, 0, 0);
            supportNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            supportNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview2, 0, 0, 0);
            supportNum.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        }
        // Appending "" turns the counts into text before they are set.
        holder.setText(R.id.tv_support_num, answer.getSupportNum() + "");
        holder.setText(R.id.tv_comment_num, answer.getCommentNum() + "");
    }

    /**
     * Linear search by answer id. Only the first match receives the new support state and count.
     * TextUtils.equals is null-safe, so two null ids also match.
     */
    public void refreshAnswerSupport(Answer answer) {
        if (mDataList != null && mDataList.size() > 0) {
            Answer info;
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                info = mDataList.get(i);
                if (TextUtils.equals(info.getAnswerId(), answer.getAnswerId())) {
                    info.setSupportOrOpposition(answer.getSupportOrOpposition());
                    info.setSupportNum(answer.getSupportNum());
                    break;
                }
            }
        }
        // Runs even when nothing matched or the list is empty, and rebinds every row.
        notifyDataSetChanged();
    }

    /**
     * Uses the same search as refreshAnswerSupport but copies only the comment count, then rebinds
     * all rows whether or not a match was found.
     */
    public void refreshAnswerComment(Answer answer) {
        if (mDataList != null && mDataList.size() > 0) {
            Answer info;
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                info = mDataList.get(i);
                if (TextUtils.equals(info.getAnswerId(), answer.getAnswerId())) {
                    info.setCommentNum(answer.getCommentNum());
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {

    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {

    }

    public void setEditStatus(boolean editStatus) {
        // Changing the mode rebinds every row so each checkbox is shown or hidden at once.
        mEditStatus = editStatus;
        notifyDataSetChanged();
    }

    public boolean isEditStatus() {
        return mEditStatus;
    }

    public Map<Integer, Boolean> getToggleMap() {
        return mToggleMap;
    }

    /**
     * Flips one position: absent or false becomes true, and true becomes false. The checkbox icon
     * updates only when the row is rebound.
     */
    public void toggle(int position) {
        Boolean bl = mToggleMap.get(position);
        if (bl != null && bl) {
            mToggleMap.put(position, false);
        } else {
            mToggleMap.put(position, true);
        }
    }

    public void cleanSelect() {
        if (mToggleMap != null) {
            mToggleMap.clear();
        }
    }

    @Override
    public View getContentView(RecyclerView.ViewHolder holder) {
        // Supplies ll_container as the content view for ItemTouchActionCallback.
        return holder.itemView.findViewById(R.id.ll_container);
    }

    @Override
    public int getMenuWidth(RecyclerView.ViewHolder holder) {
        // 80dp converted to pixels, for example 240 px at a density of 3.
        return DensityUtils.dipToPx(mContext, 80);
    }
}
