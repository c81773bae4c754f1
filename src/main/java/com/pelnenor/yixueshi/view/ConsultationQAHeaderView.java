/*
 * A header view for a consultation Q&A page. It inflates its layout into itself and binds a
 * ConsultationQA's author, counts, question and answer to that layout. Clicks go to one registered
 * listener. Each content string is parsed as a JSON array of rich-text blocks and becomes text,
 * image and video child views; when no blocks come out, a non-empty string is shown as a single
 * text view instead. The question section starts collapsed, with only its first child visible, and
 * the see-detail toggle expands and collapses it. Video callbacks record the last prepared player
 * and its fullscreen state, so the host must call goOnPlayOnResume, goOnPlayOnPause, backPressed
 * and destroy from its own matching lifecycle points.
 */
package com.pelnenor.yixueshi.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.component.utils.JsonParseUtils;
import com.qualedex.component.videoplayer.GSYVideoManager;
import com.qualedex.component.videoplayer.listener.GSYSampleCallBack;
import com.qualedex.component.videoplayer.utils.GSYVideoOrientationHelper;
import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.ConsultationQA;
import com.pelnenor.yixueshi.model.RichTextBlock;
import com.pelnenor.yixueshi.util.ConsultationUtils;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

import java.util.List;

public class ConsultationQAHeaderView extends FrameLayout implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvSupportNum;
    private TextView tvCommentNum;
    private TextView tvNumbers;
    private TextView tvComplain;
    private TextView tvSeeDetail;
    private Button btnNext;

    private TextView btnInvitation, btnFollowQuestion, btnPublish, btnAllAnswer;

    private Context mContext;
    private LinearLayout llQuestion, llAnswer;
    private UserBasicView mUserBasicView;
    private OnConsultationQAClickListener mOnConsultationQAClickListener;

    /**
     * Whether the question section shows every block. It is false at creation, so the first
     * updateUI collapses the question to its first child, and the value is kept across later
     * updateUI calls.
     */
    private boolean mShowAll;

    public ConsultationQAHeaderView(Context context) {
        this(context, null);
    }

    public ConsultationQAHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * mContext is stored before initView because initView inflates with it.
     */
    public ConsultationQAHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Inflating with this view as the root attaches the layout directly, which is why the
     * findViewById calls below resolve against this view; listeners are wired once here.
     */
    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_consultation_qa_header, this);

        tvTitle = findViewById(R.id.tv_title);
        tvSeeDetail = findViewById(R.id.tv_see_detail);
        btnInvitation = findViewById(R.id.btn_invitation);
        btnFollowQuestion = findViewById(R.id.btn_follow_question);
        btnPublish = findViewById(R.id.btn_publish);
        btnAllAnswer = findViewById(R.id.btn_all_answer);

        mUserBasicView = findViewById(R.id.userBasicView);
        tvSupportNum = findViewById(R.id.tv_support_num);
        tvCommentNum = findViewById(R.id.tv_comment_num);
        tvNumbers = findViewById(R.id.tv_numbers);
        tvComplain = findViewById(R.id.tv_complain);
        btnNext = findViewById(R.id.btn_next);

        llQuestion = findViewById(R.id.ll_question);
        llAnswer = findViewById(R.id.ll_answer);

        // One listener on the user view routes by the id of the view it receives: btn_follow and
        // btn_myself get their own callbacks, and any other id, including the user view's own,
        // falls through to clickSeeUser.
        mUserBasicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_follow:
                        if (mOnConsultationQAClickListener != null) {
                            mOnConsultationQAClickListener.clickFollowUser();
                        }
                        break;
                    case R.id.btn_myself:
                        if (mOnConsultationQAClickListener != null) {
                            mOnConsultationQAClickListener.clickMySelf();
                        }
                        break;
                    default:
                        if (mOnConsultationQAClickListener != null) {
                            mOnConsultationQAClickListener.clickSeeUser();
                        }
                        break;
                }
            }
        });

        tvSeeDetail.setOnClickListener(this);
        btnInvitation.setOnClickListener(this);
        btnFollowQuestion.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
        btnAllAnswer.setOnClickListener(this);
        tvComplain.setOnClickListener(this);
        btnNext.setOnClickListener(this);
    }

    /**
     * Shared handler for the views registered in initView; every case checks for null, so clicks
     * before a listener is set do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invitation:
                if (mOnConsultationQAClickListener != null) {
                    mOnConsultationQAClickListener.clickInvitation();
                }
                break;
            case R.id.btn_follow_question:
                if (mOnConsultationQAClickListener != null) {
                    mOnConsultationQAClickListener.clickFollowQuestion();
                }
                break;
            case R.id.btn_publish:
                if (mOnConsultationQAClickListener != null) {
                    mOnConsultationQAClickListener.clickPublish();
                }
                break;
            case R.id.btn_all_answer:
                if (mOnConsultationQAClickListener != null) {
                    mOnConsultationQAClickListener.clickSeeAllAnswer();
                }
                break;
            // The flag is flipped and visibility reapplied before the listener is told, so the
            // callback sees the new expanded or collapsed state.
            case R.id.tv_see_detail:
                if (mShowAll) {
                    mShowAll = false;
                } else {
                    mShowAll = true;
                }
                updateUIDetail();
                if (mOnConsultationQAClickListener != null) {
                    mOnConsultationQAClickListener.clickSeeDetail();
                }
                break;
            case R.id.tv_complain:
                if (mOnConsultationQAClickListener != null) {
                    mOnConsultationQAClickListener.clickComplain();
                }
                break;
            case R.id.btn_next:
                if (mOnConsultationQAClickListener != null) {
                    mOnConsultationQAClickListener.clickSeeNext();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebinds every field from consultationQA, which must not be null, and rebuilds both content
     * sections; it can be called again with fresh data.
     */
    public void updateUI(ConsultationQA consultationQA) {
        mUserBasicView.setUserData(consultationQA.getUserNo(), consultationQA.getPortrait(),
                consultationQA.getName(), consultationQA.getTime(), consultationQA.isFollowUser());
        if (consultationQA.isFollow()) {
            btnFollowQuestion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_consultaion_qa22, 0, 0);
        } else {
            btnFollowQuestion.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_consultaion_qa2, 0, 0);
        }
        tvTitle.setText(consultationQA.getTitle());
        // Only a value of exactly 1 gets the highlighted icon and orange text; any other value,
        // such as 0 or -1, shows the gray style.
        if (consultationQA.getSupportOrOpposition() != 1) {
            tvSupportNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview, 0, 0, 0);
            tvSupportNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        } else {
            tvSupportNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_spreview2, 0, 0, 0);
            tvSupportNum.setTextColor(ContextCompat.getColor(mContext, R.color.orange));
        }
        // Appending an empty string turns the count into a String before it reaches setText.
        tvSupportNum.setText(consultationQA.getSupportNum() + "");
        tvCommentNum.setText(consultationQA.getCommentNum() + "");
        // For example, 120 views and 3 forwards give "浏览 120 · 转发 3".
        tvNumbers.setText("浏览 " + consultationQA.getViewNum() + " · 转发 " + consultationQA.getForwardNum());

        // The toggle depends only on the raw question string being non-empty, so it is also shown
        // when the question yields a single child and has nothing to expand.
        if (TextUtils.isEmpty(consultationQA.getProblemContent())) {
            tvSeeDetail.setVisibility(View.GONE);
        } else {
            tvSeeDetail.setVisibility(View.VISIBLE);
        }
        // The question is built before the answer; each call ends in updateUIDetail, so the
        // collapse state is applied again after both.
        updateUIContent(llQuestion, consultationQA.getProblemContent());
        updateUIContent(llAnswer, consultationQA.getAnswerContent());
    }

    /**
     * Parse errors are caught and logged, leaving blocks null; null or empty blocks then fall back
     * to showing the raw string as one text view, or hide the section when the string is empty.
     */
    private void updateUIContent(LinearLayout linearLayout, String question) {
        List<RichTextBlock> blocks = null;
        try {
            blocks = JsonParseUtils.parseArray(question, RichTextBlock.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Old children are cleared first so that repeated updateUI calls replace content instead
        // of appending to it.
        linearLayout.removeAllViews();
        if (blocks == null || blocks.size() == 0) {
            if (TextUtils.isEmpty(question)) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.addView(ConsultationUtils.getInstance().getTextView(getContext(), question));
            }
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            // Types are matched exactly, case included; a block of any other type adds no view.
            for (int i = 0, size = blocks.size(); i < size; i++) {
                RichTextBlock block = blocks.get(i);
                if (TextUtils.equals(block.getType(), "TEXT")) {
                    linearLayout.addView(ConsultationUtils.getInstance().getTextView(getContext(), block.getContent()));
                } else if (TextUtils.equals(block.getType(), "PICTURE")) {
                    linearLayout.addView(ConsultationUtils.getInstance().getImageView(getContext(), block.getImageUrl(), block.getRatio()));
                } else if (TextUtils.equals(block.getType(), "VIDEO")) {
                    // The cast requires getVideoView to return a CoverImageVideoPlayer for video
                    // blocks.
                    CoverImageVideoPlayer coverImageVideoPlayer = ((CoverImageVideoPlayer) ConsultationUtils.getInstance().getVideoView(getContext(), block.getCoverMap(), block.getVideoUrl()));
                    // The default fullscreen button handling is replaced by a call that opens
                    // fullscreen with this view's context.
                    coverImageVideoPlayer.getFullscreenButton().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            coverImageVideoPlayer.startWindowFullscreen(mContext, false, true);
                        }
                    });
                    // These callbacks write the fields shared with the lifecycle methods below:
                    // the active player, whether it is playing and whether it is fullscreen.
                    coverImageVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            super.onClickStartIcon(url, objects);
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // The field is overwritten by whichever player prepared last, so with
                            // several videos only that one is resumed, paused, released or taken
                            // out of fullscreen.
                            mIsFull = coverImageVideoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                            mGSYVideoPlayer = coverImageVideoPlayer;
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
                            // The first callback argument is cast to String and used as the
                            // fullscreen title; a missing or non-String first argument would throw
                            // here.
                            coverImageVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            // The player reference is dropped only outside fullscreen, so
                            // backPressed can still leave fullscreen after a video finishes there.
                            super.onAutoComplete(url, objects);
                            mIsPlay = false;
                            if (!mIsFull) {
                                mGSYVideoPlayer = null;
                            }
                        }
                    });
                    linearLayout.addView(coverImageVideoPlayer);
                }
            }
        }
        // The collapse state is applied to llQuestion even when this call rebuilt llAnswer.
        updateUIDetail();
    }

    /**
     * Child 0 of the question section is never touched and stays visible; children from index 1
     * are shown or hidden. For example, a collapsed three-block question hides children 1 and 2
     * and labels the toggle "查看完整问题".
     */
    private void updateUIDetail() {
        if (mShowAll) {
            tvSeeDetail.setText("收起");
            int childCount = llQuestion.getChildCount();
            if (childCount > 0) {
                for (int i = 1; i < childCount; i++) {
                    llQuestion.getChildAt(i).setVisibility(VISIBLE);
                }
            }
        } else {
            tvSeeDetail.setText("查看完整问题");
            int childCount = llQuestion.getChildCount();
            if (childCount > 0) {
                for (int i = 1; i < childCount; i++) {
                    llQuestion.getChildAt(i).setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Set true when a video prepares and false when it completes.
     */
    private boolean mIsPlay;
    private boolean mIsFull;

    /**
     * The last prepared player, or null before any video prepares or after playback ends outside
     * fullscreen.
     */
    private StandardGSYVideoPlayer mGSYVideoPlayer;
    private GSYVideoOrientationHelper mOrientationHelper;

    /**
     * Resumes the shared video manager, then the tracked player if there is one; meant for the
     * host's resume callback.
     */
    public void goOnPlayOnResume() {
        GSYVideoManager.onResume();
        if (mGSYVideoPlayer != null) {
            if (mGSYVideoPlayer != null) {
                mGSYVideoPlayer.onVideoResume();
            }
        }
    }

    /**
     * Pauses the shared manager, then the tracked player; meant for the host's pause callback.
     */
    public void goOnPlayOnPause() {
        GSYVideoManager.onPause();
        if (mGSYVideoPlayer != null) {
            mGSYVideoPlayer.onVideoPause();
        }
    }

    /**
     * Returns true when the back press was used to leave fullscreen, in which case the host should
     * skip its own back handling; returns false otherwise.
     */
    public boolean backPressed() {
        if (mGSYVideoPlayer != null && mGSYVideoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
            mGSYVideoPlayer.onBackFullscreen();
            return true;
        }
        return false;
    }


    /**
     * Releases every video through the shared manager, then the orientation helper if one is set,
     * then the tracked player; meant for when the host is torn down.
     */
    public void destroy() {
        GSYVideoManager.releaseAllVideos();
        if (mOrientationHelper != null) {
            mOrientationHelper.releaseListener();
        }
        if (mGSYVideoPlayer != null) {
            mGSYVideoPlayer.getCurrentPlayer().release();
        }
    }


    /**
     * Replaces any earlier listener; passing null makes every click callback a no-op.
     */
    public void setOnConsultationQAClickListener(OnConsultationQAClickListener onConsultationQAClickListener) {
        mOnConsultationQAClickListener = onConsultationQAClickListener;
    }

    /**
     * Callbacks are made from click handlers; clickSeeDetail comes after the question has already
     * been expanded or collapsed.
     */
    public interface OnConsultationQAClickListener {

        /**
         * Called when the user view reports a click carrying the btn_myself id.
         */
        void clickMySelf();

        /**
         * 点击查看用户
         */
        void clickSeeUser();

        /**
         * 点击关注用户
         */
        void clickFollowUser();

        /**
         * 点击邀请
         */
        void clickInvitation();

        /**
         * 点击关注问题
         */
        void clickFollowQuestion();

        /**
         * 点击发表
         */
        void clickPublish();

        /**
         * 点击查看所有回答
         */
        void clickSeeAllAnswer();

        /**
         * 点击查看问题详情
         */
        void clickSeeDetail();

        /**
         * 点击投诉
         */
        void clickComplain();

        /**
         * 点击查看下一答案
         */
        void clickSeeNext();

    }
}
