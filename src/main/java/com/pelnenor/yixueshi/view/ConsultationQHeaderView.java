/*
 * Header of a question detail screen: it fills a user row, a follow row, the title, the category,
 * a counts line and a list of content blocks from one ConsultationQ, and passes every tap to a
 * single OnConsultationQClickListener. The constructor inflates the layout and wires the clicks,
 * and updateUI is then called with the data. The content is parsed into text, picture and video
 * children, and all but the first can be collapsed. The player whose video last reached the
 * prepared state is kept in mGSYVideoPlayer, so the host's resume, pause, back and destroy calls
 * reach it.
 */
package com.pelnenor.yixueshi.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.component.utils.JsonParseUtils;
import com.qualedex.component.videoplayer.GSYVideoManager;
import com.qualedex.component.videoplayer.listener.GSYSampleCallBack;
import com.qualedex.component.videoplayer.utils.GSYVideoOrientationHelper;
import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.ConsultationQ;
import com.pelnenor.yixueshi.model.RichTextBlock;
import com.pelnenor.yixueshi.util.ConsultationUtils;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

import java.util.List;

public class ConsultationQHeaderView extends FrameLayout implements View.OnClickListener{
    private Context mContext;
    /**
     * Whether the content children after the first are shown. It starts false, so the first
     * updateUIContent shows only the first block, and each tap on tvSeeDetail flips it.
     */
    private boolean mShowAll;
    /**
     * Set true in onPrepared and false in onAutoComplete of a video block.
     */
    private boolean mIsPlay;
    /**
     * Fullscreen state of the tracked player, kept by the video callbacks; onAutoComplete reads it
     * to decide whether to drop the player reference.
     */
    private boolean mIsFull;
    private UserBasicView mUserBasicView;
    private UserFollowView mUserFollowView;
    private TextView tvTitle;
    private TextView tvSeeDetail;
    private TextView tvCategory;
    private TextView tvInvitation;
    private TextView tvNumbers;
    private TextView tvComplain;
    private LinearLayout llQuestion;

    private GSYVideoOrientationHelper mOrientationHelper;
    /**
     * Null until a video block's onPrepared runs. With several videos, the one prepared most
     * recently is the one that goOnPlayOnResume, goOnPlayOnPause, backPressed and destroy act on.
     */
    private StandardGSYVideoPlayer mGSYVideoPlayer;

    private OnConsultationQClickListener mOnConsultationQClickListener;

    public ConsultationQHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public ConsultationQHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConsultationQHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView(){
        LayoutInflater.from(mContext).inflate(R.layout.view_consultation_q_header, this);
        mUserBasicView = findViewById(R.id.userBasicView);
        mUserFollowView = findViewById(R.id.userFollowView);
        tvTitle = findViewById(R.id.tv_title);
        tvSeeDetail = findViewById(R.id.tv_see_detail);
        tvCategory = findViewById(R.id.tv_category);
        tvInvitation = findViewById(R.id.tv_invitation);
        tvNumbers = findViewById(R.id.tv_numbers);
        tvComplain = findViewById(R.id.tv_complain);
        llQuestion = findViewById(R.id.ll_question);
        // Routes by the id of the view handed to onClick: the follow button and the own-profile
        // button each have their own callback, and any other id opens the user.
        mUserBasicView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_follow:
                        if (mOnConsultationQClickListener != null) {
                            mOnConsultationQClickListener.clickFollowUser();
                        }
                        break;
                    case R.id.btn_myself:
                        if (mOnConsultationQClickListener != null) {
                            mOnConsultationQClickListener.clickMySelf();
                        }
                        break;
                    default:
                        if (mOnConsultationQClickListener != null) {
                            mOnConsultationQClickListener.clickSeeUser();
                        }
                        break;
                }
            }
        });
        // The follow button and the follow-detail button have callbacks here; taps with any other
        // id are ignored.
        mUserFollowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_follow:
                        if (mOnConsultationQClickListener != null) {
                            mOnConsultationQClickListener.clickFollowQuestion();
                        }
                        break;
                    case R.id.btn_follow_detail:
                        if (mOnConsultationQClickListener != null) {
                            mOnConsultationQClickListener.clickSeeFollowUserList();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        tvSeeDetail.setOnClickListener(this);
        tvInvitation.setOnClickListener(this);
        tvComplain.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_see_detail:
                // Flips the expand state and re-applies child visibility before the listener hears
                // of the tap, so the listener sees the new layout.
                if (mShowAll) {
                    mShowAll = false;
                } else {
                    mShowAll = true;
                }
                updateUIDetail();
                if (mOnConsultationQClickListener != null) {
                    mOnConsultationQClickListener.clickSeeDetail();
                }
                break;
            case R.id.tv_invitation:
                if (mOnConsultationQClickListener != null) {
                    mOnConsultationQClickListener.clickInvitation();
                }
                break;
            case R.id.tv_complain:
                if (mOnConsultationQClickListener != null) {
                    mOnConsultationQClickListener.clickComplain();
                }
                break;
            default:
                break;
        }
    }

    public interface OnConsultationQClickListener {
        void clickSeeDetail();
        void clickInvitation();
        void clickComplain();
        void clickFollowUser();
        void clickFollowQuestion();
        void clickMySelf();
        void clickSeeFollowUserList();
        void clickSeeUser();
    }

    public void setOnConsultationQClickListener(OnConsultationQClickListener mOnConsultationQClickListener) {
        this.mOnConsultationQClickListener = mOnConsultationQClickListener;
    }

    /**
     * consultationQ must not be null. Each call rebuilds the content list, so the method can be
     * called again when the data changes.
     */
    public void updateUI(ConsultationQ consultationQ){
        mUserBasicView.setUserData(consultationQ.getUserNo(), consultationQ.getPortrait(), consultationQ.getName(), consultationQ.getTime(), consultationQ.isFollowUser());
        mUserFollowView.setFollowUserData(consultationQ.getFollowPortrait(), consultationQ.getAttentionNum());
        mUserFollowView.showFollow(consultationQ.isFollowState());
        tvTitle.setText(consultationQ.getTitle());
        tvCategory.setText(consultationQ.getCategoryName());
        // Builds one line of view, answer and forward counts joined by " · ".
        tvNumbers.setText("浏览 " + consultationQ.getViewNum() + " · 回答 " + consultationQ.getAnswerNumber() + " · 转发 " + consultationQ.getForwardNum());
        // Hides the expand link early for empty content; updateUIContent then sets its final
        // visibility in every branch.
        if (TextUtils.isEmpty(consultationQ.getContent())){
            tvSeeDetail.setVisibility(GONE);
        }
        updateUIContent(consultationQ.getContent());
    }

    private void updateUIContent(String content){
        // The content is parsed as a JSON array of blocks. A parse failure is printed and leaves
        // contents null, so non-JSON text falls through to the plain-text branch.
        List<RichTextBlock> contents = null;
        try {
            contents = JsonParseUtils.parseArray(content, RichTextBlock.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared on every call so repeated updates don't stack old children.
        llQuestion.removeAllViews();
        // With no blocks, empty content hides both the list and the link. Other content becomes a
        // single text child with no expand link, because there is nothing past the first child to
        // fold.
        if (contents == null || contents.size() == 0) {
            if (TextUtils.isEmpty(content)) {
                llQuestion.setVisibility(View.GONE);
                tvSeeDetail.setVisibility(View.GONE);
            } else {
                llQuestion.setVisibility(View.VISIBLE);
                llQuestion.addView(ConsultationUtils.getInstance().getTextView(getContext(), content));
                tvSeeDetail.setVisibility(View.GONE);
            }
        } else {
            llQuestion.setVisibility(View.VISIBLE);
            tvSeeDetail.setVisibility(View.VISIBLE);
            // Only TEXT, PICTURE and VIDEO blocks add a child and other types are skipped, so a
            // child's index can differ from its block's index.
            int size = contents.size();
            for (int i = 0; i < size; i++) {
                RichTextBlock richTextBlock = contents.get(i);
                if (TextUtils.equals(richTextBlock.getType(), "TEXT")) {
                    llQuestion.addView(ConsultationUtils.getInstance().getTextView(getContext(), richTextBlock.getContent()));
                } else if (TextUtils.equals(richTextBlock.getType(), "PICTURE")) {
                    llQuestion.addView(ConsultationUtils.getInstance().getImageView(getContext(), richTextBlock.getImageUrl(), richTextBlock.getRatio()));
                } else if (TextUtils.equals(richTextBlock.getType(), "VIDEO")) {
                    // The view from getVideoView is used as a CoverImageVideoPlayer, and its
                    // fullscreen button is rewired to resolveFullBtn.
                    CoverImageVideoPlayer itemView = (CoverImageVideoPlayer) ConsultationUtils.getInstance().getVideoView(getContext(), richTextBlock.getCoverMap(), richTextBlock.getVideoUrl());
                    itemView.getFullscreenButton().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resolveFullBtn(itemView);
                        }
                    });
                    //增加title
                    itemView.setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            super.onClickStartIcon(url, objects);
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // Preparing makes this player the tracked one, replacing any earlier
                            // video block's player.
                            mIsFull = itemView.getCurrentPlayer().isIfCurrentIsFullscreen();
                            mGSYVideoPlayer = itemView;
                            mIsPlay = true;
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            mIsFull = false;
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            mIsFull = true;
                            // The first extra callback argument is cast to String and shown as the
                            // fullscreen title.
                            itemView.getCurrentPlayer().getTitleTextView().setText((String)objects[0]);
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            mIsPlay = false;
                            // After playback ends, the reference is kept while still fullscreen so
                            // backPressed can still leave fullscreen.
                            if(!mIsFull) {
                                mGSYVideoPlayer = null;
                            }
                        }
                    });
                    llQuestion.addView(itemView);
                }
            }
        }
        // Applies the current expand state to the freshly built children.
        updateUIDetail();
    }

    /**
     * Child 0 is always left visible, and children 1 to count-1 are shown or hidden together. For
     * example, three blocks while collapsed show only the first, and with one child the loops do
     * nothing.
     */
    private void updateUIDetail(){
        if (mShowAll) {
            tvSeeDetail.setText("收起");
            int count = llQuestion.getChildCount();
            if (count > 0) {
                for (int i = 1; i < count; i++) {
                    View child = llQuestion.getChildAt(i);
                    child.setVisibility(View.VISIBLE);
                }
            }
        } else {
            tvSeeDetail.setText("查看完整问题");
            int count = llQuestion.getChildCount();
            if (count > 0) {
                for (int i = 1; i < count; i++) {
                    View child = llQuestion.getChildAt(i);
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    /********************************* 视频相关 ******************************************/

    public void goOnPlayOnResume(){
        // Resumes the global video manager first, then the tracked player if any.
        GSYVideoManager.onResume();
        if (mGSYVideoPlayer != null && mGSYVideoPlayer != null) {
            mGSYVideoPlayer.onVideoResume();
        }
    }

    public void goOnPlayOnPause(){
        GSYVideoManager.onPause();
        if (mGSYVideoPlayer != null) {
            mGSYVideoPlayer.onVideoPause();
        }
    }

    /**
     * Returns true only when it used the back press to leave fullscreen, so the host can skip its
     * own back handling.
     */
    public boolean backPressed(){
        if (mGSYVideoPlayer != null && mGSYVideoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()){
            mGSYVideoPlayer.onBackFullscreen();
            return true;
        }
        return false;
    }

    /**
     * Releases every video through the global manager, then the tracked player's current player.
     */
    public void destroy(){
        GSYVideoManager.releaseAllVideos();
        if (mOrientationHelper != null) {
            mOrientationHelper.releaseListener();
        }
        if (mGSYVideoPlayer != null) {
            mGSYVideoPlayer.getCurrentPlayer().release();
        }
    }

    /**
     * Opens window fullscreen for the tapped block's player with this view's context.
     */
    protected void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
            standardGSYVideoPlayer.startWindowFullscreen(mContext, false, true);
    }

}
