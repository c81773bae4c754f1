/*
 * Shows one consultation, fetched by the id passed in the launching Intent: initLoad sends the
 * detail request, and its success handler stores the result and calls updateUI, which fills the
 * status, counters, author, title, tag and reply list. The question body and each reply go through
 * updateUIContent, which parses a JSON array of rich-text blocks into text, image or video views,
 * and falls back to plain text when parsing yields nothing. Video callbacks record the most
 * recently prepared player and a fullscreen flag in shared fields, which the lifecycle overrides
 * and back handling use to pause, resume, leave fullscreen or release it. Following the
 * consultation re-runs the detail request, so the whole screen redraws from fresh data.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.JsonParseUtils;
import com.qualedex.component.videoplayer.GSYVideoManager;
import com.qualedex.component.videoplayer.listener.GSYSampleCallBack;
import com.qualedex.component.videoplayer.video.StandardGSYVideoPlayer;
import de.hdodenhof.circleimageview.CircleImageView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.ConsultationController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.model.RichTextBlock;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.ConsultationUtils;
import com.pelnenor.yixueshi.view.UserFollowView;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;
import com.pelnenor.yixueshi.widget.TitleCenterToolbar;

import java.util.List;

public class ConsultationDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_numbers)
    TextView tvNumbers;
    @BindView(R.id.userFollowView)
    UserFollowView userFollowView;
    @BindView(R.id.iv_headImg)
    CircleImageView ivHeadImg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.iv_highQuality)
    ImageView ivHighQuality;
    @BindView(R.id.ll_communications)
    LinearLayout llCommunications;
    @BindView(R.id.toolbar)
    TitleCenterToolbar toolbar;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;

    /**
     * Consultation id from the Intent extra "id"; the detail request, sharing and the follower
     * list all use it, and it is null if the extra is absent.
     */
    private String mId;
    /**
     * Latest detail from the server; it is null until the first successful response, which is why
     * updateUI and the head-image click check it.
     */
    private Consultation mConsultation;
    /**
     * Set true in onPrepared and false in onAutoComplete.
     */
    private boolean mIsPlay;
    /**
     * Fullscreen state of the current video, kept by the enter and quit fullscreen callbacks;
     * onAutoComplete keeps mGSYVideoPlayer while this is true.
     */
    private boolean mIsFull;
    /**
     * Player of the most recently prepared video; onResume, onPause and onDestroy act on it, and
     * back leaves its fullscreen first. It is cleared when playback completes outside fullscreen.
     */
    private StandardGSYVideoPlayer mGSYVideoPlayer;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_consultation_detail;
    }

    @Override
    protected void initData() {
        // Read once; every request, share and follower-list launch below uses this value.
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("咨询详情", R.mipmap.ic_nav_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, R.menu.share,
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Shares by id alone, so it does not need the detail to have loaded.
                        AppController.shareConsultation(getActivity(), mId);
                        return false;
                    }
                });
    }

    @Override
    protected void initView() {
        // Binds the @BindView fields and @OnClick handlers through
        // ConsultationDetailActivity_ViewBinding; the view fields stay null until this runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void initLoad() {
        // First load; the same request is repeated after a successful follow.
        httpRequestDetail();
    }

    @OnClick({R.id.iv_headImg, R.id.ll_question})
    @Override
    public void onClick(View v) {
        // Opening the visitor page needs the loaded consultation's user number, so a tap before
        // the first response does nothing.
        switch (v.getId()) {
            case R.id.iv_headImg:
                if (mConsultation != null) {
                    AppController.startVisitorDetailActivity(getActivity(), mConsultation.getUserNo());
                }
                break;
        }
    }

    /**
     * Rebuilds every section from mConsultation after each successful detail response, so each
     * section must tolerate being redrawn; the content and reply containers are cleared before
     * their views are added again.
     */
    private void updateUI() {
        if (mConsultation == null) {
            return;
        }

        // 状态
        switch (mConsultation.getConsultationState()) {
            // Maps the server state string to a label and colour; a state not listed here leaves
            // the previous text and colour unchanged.
            case "UNANSWERED":  // 待回答
                tvStatus.setText("待回答");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                break;
            case "ANSWERED": // 已回答
                tvStatus.setText("已回答");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                break;
            case "CONSULTATION":  // 咨询中
                tvStatus.setText("咨询中");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                break;
            case "INVALID": // 已失效
                tvStatus.setText("已失效");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                break;
            case "RESCINDED": // 已撤销
                tvStatus.setText("已撤销");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                break;
            case "UNABLE_TO_CONSULT": // 无法咨询
                tvStatus.setText("无法咨询");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                break;
        }

        // Example: 12 browses and 3 forwards show as "浏览 12 · 转发 3".
        tvNumbers.setText("浏览 " + mConsultation.getBrowseNumber() + " · 转发 " + mConsultation.getForwardNumber());
        userFollowView.setFollowUserData(mConsultation.getFollowPortrait(), mConsultation.getFollowNumber());
        // A new listener replaces the old one on each redraw; it acts only when the clicked view's
        // id is btn_follow or btn_follow_detail, and any other id is ignored.
        userFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_follow:
                        // A fresh controller per tap; its onFollow callback re-requests the detail
                        // so the follow state and follower count refresh from the server.
                        ConsultationController consultationController = ConsultationController.newInstance();
                        consultationController.init(ConsultationDetailActivity.this.getActivity());
                        consultationController.setOnActionHandleListener(new ConsultationController.OnActionHandleListener() {
                            @Override
                            public void onFollow() {
                                httpRequestDetail();
                            }
                        });
                        consultationController.followConsultation(mConsultation);
                        break;
                    case R.id.btn_follow_detail:
                        AppController.startConsultationFollowUserActivity(getActivity(), mId);
                        break;
                }
            }
        });
        // The follow button reflects the server flag, so after following it changes only once the
        // re-request returns.
        userFollowView.showFollow(mConsultation.isFollow());
        ImageLoader.loadPlaceholder(getActivity(), ivHeadImg, mConsultation.getPortrait(), R.mipmap.headimg);
        tvName.setText(mConsultation.getName());
        tvRemark.setText(mConsultation.getConsultationTime());
        tvTitle.setText(mConsultation.getTitle());
        // The question body is rendered the same way as each reply's content below.
        updateUIContent(llQuestion, mConsultation.getContentDetails());
        // 分类
        tvTag.setText(mConsultation.getConsultationType());
        // 精选
        if (mConsultation.isHighQuality()) {
            ivHighQuality.setVisibility(View.VISIBLE);
        } else {
            ivHighQuality.setVisibility(View.GONE);
        }
        // 交流
        List<Consultation.CommunicationsBean> list = mConsultation.getCommunications();
        // Old reply rows are removed before new ones are added, so repeated loads do not duplicate
        // replies; a null or empty list hides the section instead.
        if (list != null && list.size() > 0) {
            llCommunications.removeAllViews();
            llCommunications.setVisibility(View.VISIBLE);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                Consultation.CommunicationsBean bean = list.get(i);
                // Inflated with no parent, so the row's root layout_ attributes are ignored and
                // addView supplies default layout parameters.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_consultation_reply, null);
                ImageView headImg = ((ImageView) view.findViewById(R.id.iv_headImg));
                TextView name = ((TextView) view.findViewById(R.id.tv_name));
                TextView time = ((TextView) view.findViewById(R.id.tv_remark));
                LinearLayout content = ((LinearLayout) view.findViewById(R.id.ll_content));
                ImageLoader.loadPlaceholder(getActivity(), headImg, bean.getPortrait(), R.mipmap.headimg);
                name.setText(bean.getName());
                time.setText(bean.getTime());
                updateUIContent(content, bean.getContentDetails());
                llCommunications.addView(view);
            }
        } else {
            llCommunications.setVisibility(View.GONE);
        }
    }

    /**
     * Clears layout, then parses content as a JSON array of RichTextBlock and appends one view per
     * block in order. If parsing throws or yields no blocks, non-empty content is shown as a
     * single plain text view and empty content hides the layout. Blocks whose type is not TEXT,
     * PICTURE or VIDEO add nothing.
     */
    private void updateUIContent(LinearLayout layout, String content) {
        List<RichTextBlock> richTextList = null;
        try {
            // The exception is caught so that content that is not a JSON array still reaches the
            // plain-text fallback below.
            richTextList = JsonParseUtils.parseArray(content, RichTextBlock.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        layout.removeAllViews();
        if (richTextList == null || richTextList.size() == 0) {
            if (TextUtils.isEmpty(content)) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
                layout.addView(ConsultationUtils.getInstance().getTextView(getActivity(), content));
            }
        } else {
            int size = richTextList.size();
            for (int i = 0; i < size; i++) {
                RichTextBlock bean = richTextList.get(i);
                if (TextUtils.equals(bean.getType(), "TEXT")) {

                    layout.addView(ConsultationUtils.getInstance().getTextView(getActivity(), bean.getContent()));
                } else if (TextUtils.equals(bean.getType(), "PICTURE")) {

                    layout.addView(ConsultationUtils.getInstance().getImageView(getActivity(), bean.getImageUrl(), bean.getRatio()));
                } else if (TextUtils.equals(bean.getType(), "VIDEO")) {

                    // The result is cast to CoverImageVideoPlayer, so getVideoView must return
                    // that type or this line throws ClassCastException.
                    final CoverImageVideoPlayer videoPlayer = (CoverImageVideoPlayer) ConsultationUtils.getInstance().getVideoView(getActivity(), bean.getCoverMap(), bean.getVideoUrl());
                    videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 横竖屏切换
                            videoPlayer.startWindowFullscreen(getActivity(), true, true);
                        }
                    });

                    // These callbacks keep the activity-wide playback fields in step with this
                    // player; with several videos on the page, the last one prepared becomes
                    // mGSYVideoPlayer.
                    videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            super.onClickStartIcon(url, objects);
                        }

                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // Fullscreen state is read through getCurrentPlayer() rather than
                            // videoPlayer itself, the same way onBackPressed and onDestroy reach
                            // the player.
                            mIsFull = videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                            mIsPlay = true;
                            mGSYVideoPlayer = videoPlayer;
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
                            videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            mIsPlay = false;
                            // The reference is kept while fullscreen so back can still leave
                            // fullscreen; otherwise it is dropped so pause and resume no longer
                            // act on a finished video.
                            if (!mIsFull){
                                mGSYVideoPlayer = null;
                            }
                        }
                    });
                    layout.addView(videoPlayer);
                }
            }
        }
    }

    /**
     * 咨询详情
     */
    private void httpRequestDetail() {
        // Called on first load and after each follow; success replaces mConsultation and rebuilds
        // the screen, while a failure only shows the message and leaves the previous data
        // displayed.
        IHttpConsultation.ConsultationByOrderNumberDetailsTask task = new IHttpConsultation.ConsultationByOrderNumberDetailsTask(mId);
        task.setCallback(new HttpResponseHandler<Consultation>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onSuccess(Consultation result) {
                mConsultation = result;
                updateUI();
            }
        });
        task.sendPost(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared player state and then the tracked player; before any video is
        // prepared only the global call runs.
        GSYVideoManager.onResume();
        if(mGSYVideoPlayer != null) {
            mGSYVideoPlayer.onVideoResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        if(mGSYVideoPlayer != null) {
            mGSYVideoPlayer.onVideoPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves video fullscreen; the activity closes only when no tracked player is
        // fullscreen.
        if (mGSYVideoPlayer != null && mGSYVideoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
            mGSYVideoPlayer.onBackFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases all videos before the base class destroy runs, then releases the tracked
        // player's current instance.
        GSYVideoManager.releaseAllVideos();
        if(mGSYVideoPlayer != null) {
            mGSYVideoPlayer.getCurrentPlayer().release();
        }
        super.onDestroy();
    }
}
