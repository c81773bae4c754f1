/*
 * Shows one consultation order, using the "id" intent extra as the order number sent to
 * ConsultationByOrderNumberTask. initData reads the id, initView binds the views and initLoad
 * sends the detail request. On success the response is stored in mConsultation and updateUI
 * redraws every section from it; the same request runs again on the stage_consultation broadcast
 * and after a follow action. Question and reply bodies are parsed as JSON arrays of RichTextBlock
 * and rendered as text, image and video views by updateUIContent. Video callbacks keep the last
 * prepared player and play and fullscreen flags, which the lifecycle methods use to pause, resume,
 * leave fullscreen and release playback.
 */
package com.pelnenor.yixueshi.ui.account.consultation;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.FormatUtils;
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
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;
import com.pelnenor.yixueshi.ui.consultation.ConsultationPublishActivity;
import com.pelnenor.yixueshi.util.ConsultationUtils;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.view.UserFollowView;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单详情
 */
public class MyConsultationDetailActivity extends BaseReceiverActivity implements View.OnClickListener {

    @BindView(R.id.iv_headImg)
    CircleImageView ivHeadImg;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.tv_expert_name)
    TextView tvExpertName;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_pay_amount)
    TextView tvPayAmount;
    @BindView(R.id.tv_orderNo)
    TextView tvOrderNo;
    @BindView(R.id.tv_pay_type)
    TextView tvPayType;
    @BindView(R.id.tv_createitme)
    TextView tvCreateitme;
    @BindView(R.id.tv_paytime)
    TextView tvPaytime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_consultation_status)
    TextView tvConsultationStatus;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.iv_highQuality)
    ImageView ivHighQuality;
    @BindView(R.id.ll_communications)
    LinearLayout llCommunications;
    @BindView(R.id.userFollowView)
    UserFollowView userFollowView;
    @BindView(R.id.tv_numbers)
    TextView tvNumbers;
    @BindView(R.id.ll_endTime)
    LinearLayout llEndTime;

    /**
     * Order number taken from the "id" extra. It is used for the detail request, passed to the
     * revoke screen and passed to the follow-user list.
     */
    private String mId;
    /**
     * Stays null until the first successful detail response. onClick and updateUI both return
     * early while it is null, and a failed refresh leaves the previous value in place.
     */
    private Consultation mConsultation;

    /**
     * Set true when a video reaches onPrepared and false when playback completes.
     */
    private boolean mIsPlay;
    /**
     * Tracks whether the current video is fullscreen. The video callbacks update it, and
     * onAutoComplete reads it to decide whether to keep mGSYVideoPlayer.
     */
    private boolean mIsFull;
    /**
     * Holds the player that most recently reached onPrepared, so when several VIDEO blocks exist,
     * only that one is paused, resumed and released by the lifecycle methods.
     */
    private StandardGSYVideoPlayer mGSYVideoPlayer;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_my_consultation_detail;
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> filter = new ArrayList<>();
        filter.add("com.pelnenor.stage_consultation");
        return filter;
    }

    /**
     * A stage broadcast reloads the whole detail, not just the list, so state, replies and the
     * button are redrawn from the fresh response.
     */
    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        final String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_consultation":
                httpRequestDetail();
                break;
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mId = intent.getStringExtra("id");
    }

    /**
     * The navigation icon closes the screen, and the service menu item opens the contact-service
     * screen.
     */
    @Override
    protected void initActionBar() {
        setToolbarTitle("咨询详情", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle the click on the back arrow click
                finish();
            }
        }, R.menu.service, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Handle the menu item
                AppController.startContactService(getActivity());
                // Returns false, so the click is reported as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initLoad() {
        httpRequestDetail();
    }

    /**
     * Bound to btn_submit through ButterKnife and ignored until the detail has loaded. UNANSWERED
     * opens the revoke screen for the same id. INVALID and RESCINDED open the expert edit screen.
     * CONSULTATION opens the publish screen in consult mode with the order number. ANSWERED and
     * any unlisted state do nothing.
     */
    @Override
    @OnClick({R.id.btn_submit})
    public void onClick(View view) {
        if (mConsultation == null) {
            return;
        }
        int i = view.getId();
        if (i == R.id.btn_submit) {
            switch (mConsultation.getConsultationState()) {
                case "UNANSWERED":// 待回答
                    Intent intent = new Intent(getActivity(), MyConsultationRevokeActivity.class);
                    intent.putExtra("id", mId);
                    startActivity(intent);
                    break;
                case "ANSWERED":// 已回答
                    break;
                case "INVALID":// 已失效
                    AppController.startConsultationExpertEditActivity(getActivity());
                    break;
                case "RESCINDED":// 已撤销
                    AppController.startConsultationExpertEditActivity(getActivity());
                    break;
                case "CONSULTATION":// 咨询中
                    AppController.startConsultationPublishActivity(getActivity(), ConsultationPublishActivity.TYPE_CONSULT, mConsultation.getOrderNumber());
                    break;
            }
        }
    }

    /**
     * Rebuilds every section from mConsultation: counters, follow view, asker info, question body,
     * reply list, order and payment info, and finally the state-driven status block and button.
     */
    private void updateUI() {
        if (mConsultation == null) {
            return;
        }

        tvNumbers.setText("浏览 " + mConsultation.getBrowseNumber() + " · 转发 " + mConsultation.getForwardNumber());
        userFollowView.setFollowUserData(mConsultation.getFollowPortrait(), mConsultation.getFollowNumber());
        // Each follow click creates and initialises a new ConsultationController. Its onFollow
        // callback reloads the detail so the follow state and follower data are drawn from the
        // server again.
        userFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_follow:
                        ConsultationController controller = ConsultationController.newInstance();
                        controller.init(getActivity());
                        controller.setOnActionHandleListener(new ConsultationController.OnActionHandleListener() {
                            @Override
                            public void onFollow() {
                                // 刷新详情
                                httpRequestDetail();
                            }
                        });
                        controller.followConsultation(mConsultation);
                        break;
                    // Opens the list of users following this consultation, keyed by the same order
                    // id.
                    case R.id.btn_follow_detail:
                        AppController.startConsultationFollowUserActivity(getActivity(), mId);
                        break;
                }
            }
        });
        userFollowView.showFollow(mConsultation.isFollow());

        // 用户信息
        ImageLoader.loadPlaceholder(getActivity(), ivHeadImg, mConsultation.getPortrait(), R.mipmap.headimg);
        tvName.setText(mConsultation.getName());
        tvRemark.setText(mConsultation.getConsultationTime());
        tvTitle.setText(mConsultation.getTitle());
        updateUIContent(llQuestion, mConsultation.getContentDetails());
        tvTag.setText(mConsultation.getConsultationType());
        if (mConsultation.isHighQuality()) {
            ivHighQuality.setVisibility(View.VISIBLE);
        } else {
            ivHighQuality.setVisibility(View.GONE);
        }

        // 回复列表
        List<Consultation.CommunicationsBean> communications = mConsultation.getCommunications();
        // Old reply views are removed before the new ones are added, so a refresh does not
        // duplicate replies. When the list is null or empty, the container is only hidden and
        // keeps its earlier children.
        if (communications != null && communications.size() > 0) {
            llCommunications.removeAllViews();
            llCommunications.setVisibility(View.VISIBLE);
            for (int i = 0; i < communications.size(); i++) {
                final Consultation.CommunicationsBean item = communications.get(i);

                // Each reply row is inflated without a parent and gets its own view lookups. Its
                // body goes through the same updateUIContent rendering as the question.
                View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_consultation_reply, null);
                ImageView ivHeadImg = (ImageView) convertView.findViewById(R.id.iv_headImg);
                TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
                TextView tvRemark = (TextView) convertView.findViewById(R.id.tv_remark);
                LinearLayout llContent = (LinearLayout) convertView.findViewById(R.id.ll_content);
                ImageLoader.loadPlaceholder(getActivity(), ivHeadImg, item.getPortrait(), R.mipmap.headimg);
                tvName.setText(item.getName());
                tvRemark.setText(item.getTime());
                updateUIContent(llContent, item.getContentDetails());

                llCommunications.addView(convertView);
            }
        } else {
            llCommunications.setVisibility(View.GONE);
        }

        // 订单信息
        tvExpertName.setText(mConsultation.getExpertName());

        // The order, discount and paid amounts all go through the same formatMoneyMinUnit call.
        tvAmount.setText(FormatUtils.formatMoneyMinUnit(mConsultation.getOrderMoney()));
        tvDiscount.setText(FormatUtils.formatMoneyMinUnit(mConsultation.getDiscountMoney()));
        tvPayAmount.setText(FormatUtils.formatMoneyMinUnit(mConsultation.getPayMoney()));
        tvOrderNo.setText(mConsultation.getOrderNumber());
        // Known channel codes map to a fixed label, and a null or empty code shows the "no
        // channel" label. A non-empty code not listed leaves whatever text the view already had.
        if (!TextUtils.isEmpty(mConsultation.getChannelType())) {
            switch (mConsultation.getChannelType()) {
                case "ALIPAY":
                    tvPayType.setText("支付宝支付");
                    break;
                case "WECHAT":
                    tvPayType.setText("微信支付");
                    break;
                case "CCB":
                    tvPayType.setText("建设银行支付");
                    break;
                case "ICBC":
                    tvPayType.setText("工商银行行支付");
                    break;
            }
        } else {
            tvPayType.setText("无支付渠道");
        }
        tvCreateitme.setText(mConsultation.getOrderTime());
        tvPaytime.setText(mConsultation.getPayTime());

        // The state chooses the status text and colour, the summary line, whether the end-time row
        // shows and how the button looks. The end time comes from a different field per state:
        // consultation time for ANSWERED, refund time for INVALID and revoke time for RESCINDED.
        switch (mConsultation.getConsultationState()) {
            case "UNANSWERED":// 待回答
                tvStatus.setText("待回答");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));

                tvConsultationStatus.setText("未回答，等待回答中");
                tvEndtime.setText("");
                llEndTime.setVisibility(View.GONE);
                btnSubmit.setText("撤销咨询");
                btnSubmit.setBackgroundResource(R.drawable.bg_corner_gray);
                btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                break;
            case "ANSWERED":// 已回答
                tvStatus.setText("已回答");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));

                tvConsultationStatus.setText("已回答，咨询已完成");
                tvEndtime.setText(mConsultation.getConsultationTime());
                llEndTime.setVisibility(View.VISIBLE);
                btnSubmit.setText("");
                btnSubmit.setVisibility(View.GONE);
                break;
            case "INVALID":// 已失效
                // When a revoke reason code is present, PelnenorUtils turns it into text shown on
                // a second line under the status.
                if (TextUtils.isEmpty(mConsultation.getRevokeConsultation())) {
                    tvStatus.setText("已失效");
                } else {
                    tvStatus.setText("已失效\n" + PelnenorUtils.getExpertRevokeConsultationValue(mConsultation.getRevokeConsultation()));
                }
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));

                tvConsultationStatus.setText("已失效，实质金额和优惠券已返还");
                tvEndtime.setText(mConsultation.getRefundTime());
                llEndTime.setVisibility(View.VISIBLE);
                btnSubmit.setText("向其他专家咨询");
                btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                btnSubmit.setBackgroundResource(R.drawable.bg_corner_ffb74d);
                break;
            case "RESCINDED":// 已撤销
                if (TextUtils.isEmpty(mConsultation.getRevokeConsultation())) {
                    tvStatus.setText("已撤销");
                } else {
                    tvStatus.setText("已撤销\n" + PelnenorUtils.getExpertRevokeConsultationValue(mConsultation.getRevokeConsultation()));
                }
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));

                tvConsultationStatus.setText("已撤销，实质金额和优惠券已返还");
                tvEndtime.setText(mConsultation.getRevokeTime());
                llEndTime.setVisibility(View.VISIBLE);
                btnSubmit.setText("向其他专家咨询");
                btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                btnSubmit.setBackgroundResource(R.drawable.bg_corner_ffb74d);
                break;
            case "CONSULTATION":// 咨询中
                tvStatus.setText("咨询中");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));

                // The remaining reply count appears in the summary and the button label; for
                // example, replyNumber 3 gives a button text ending in "(3-5)".
                tvConsultationStatus.setText("咨询中，剩余回复次数" + mConsultation.getReplyNumber());
                tvEndtime.setText("");
                llEndTime.setVisibility(View.GONE);
                btnSubmit.setText("继续咨询(" + mConsultation.getReplyNumber() + "-5)");
                btnSubmit.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                btnSubmit.setBackgroundResource(R.drawable.bg_corner_ffb74d);
                break;
        }
    }

    /**
     * Parses content as a RichTextBlock array; a parse exception is printed and leaves list null.
     * With no blocks, null or empty content hides the container, and other text is shown as a
     * single text view, so plain non-JSON text like "hello" still displays. Otherwise each block
     * is added in order: TEXT as text, PICTURE as an image sized by its ratio and VIDEO as a
     * player. Other types are skipped.
     */
    private void updateUIContent(LinearLayout linearLayout, String content) {
        List<RichTextBlock> list = null;
        try {
            list = JsonParseUtils.parseArray(content, RichTextBlock.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        linearLayout.removeAllViews();
        if (list == null || list.size() == 0) {
            if (TextUtils.isEmpty(content)) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.addView(ConsultationUtils.getInstance().getTextView(getActivity(), content));
            }
        } else {
            for (int i = 0, size = list.size(); i < size; i++) {
                final RichTextBlock item = list.get(i);
                if (TextUtils.equals(item.getType(), "TEXT")) {
                    linearLayout.addView(ConsultationUtils.getInstance().getTextView(getActivity(), item.getContent()));
                } else if (TextUtils.equals(item.getType(), "PICTURE")) {
                    linearLayout.addView(ConsultationUtils.getInstance().getImageView(getActivity(), item.getImageUrl(), item.getRatio()));
                } else if (TextUtils.equals(item.getType(), "VIDEO")) {
                    // The view returned for video is cast to CoverImageVideoPlayer so the
                    // fullscreen button and callbacks below can be attached.
                    final CoverImageVideoPlayer videoplayer = (CoverImageVideoPlayer) ConsultationUtils.getInstance().getVideoView(getActivity(), item.getCoverMap(), item.getVideoUrl());
                    // Replaces the fullscreen button handler so a tap goes straight into
                    // fullscreen through startWindowFullscreen.
                    videoplayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //直接横屏
                            videoplayer.startWindowFullscreen(getActivity(), true, true);
                        }
                    });
                    videoplayer.setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onClickStartIcon(String url, Object... objects) {
                            super.onClickStartIcon(url, objects);
                        }

                        // Preparing a video makes it the tracked player and records whether it is
                        // already fullscreen, so the lifecycle and back handling act on it.
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            // 横竖屏切换的检查
                            mIsFull = videoplayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                            mGSYVideoPlayer = videoplayer;
                            mIsPlay = true;
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            // 横竖屏切换的检查
                            mIsFull = false;
                        }

                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            // 横竖屏切换的检查
                            mIsFull = true;
                            // The first callback argument is cast to String and used as the
                            // fullscreen title. This relies on the player passing a String there.
                            videoplayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                        }

                        // On completion the reference is cleared only when not fullscreen, so
                        // onBackPressed can still leave fullscreen for a finished video.
                        @Override
                        public void onAutoComplete(String url, Object... objects) {
                            super.onAutoComplete(url, objects);
                            mIsPlay = false;
                            if (!mIsFull) {
                                mGSYVideoPlayer = null;
                            }
                        }
                    });
                    linearLayout.addView(videoplayer);
                }
            }
        }
    }

    /**
     * Shows the progress dialog in onStart and dismisses it in onFinish. Success replaces
     * mConsultation and redraws the screen, while failure only shows a toast and keeps the current
     * data.
     */
    private void httpRequestDetail() {
        final IHttpConsultation.ConsultationByOrderNumberTask task = new IHttpConsultation.ConsultationByOrderNumberTask(mId);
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
            public void onSuccess(Consultation consultation) {
                mConsultation = consultation;
                updateUI();
            }

            @Override
            public void onFailure(int httpCode, String errorMsg) {
                showToast(errorMsg);
            }
        });
        task.sendPost(TAG);
    }

    /**
     * Resumes the shared GSYVideoManager first, then the tracked player if there is one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        if (mGSYVideoPlayer != null && mGSYVideoPlayer != null) {
            mGSYVideoPlayer.onVideoResume();
        }
    }

    /**
     * Pauses the shared manager and the tracked player, mirroring onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        if (mGSYVideoPlayer != null) {
            mGSYVideoPlayer.onVideoPause();
        }
    }

    /**
     * While the tracked player is fullscreen, back leaves fullscreen and keeps the activity open.
     * Otherwise back behaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (mGSYVideoPlayer != null && mGSYVideoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
            mGSYVideoPlayer.onBackFullscreen();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Releases all videos and the tracked player before calling super, so playback stops while the
     * activity is being torn down.
     */
    @Override
    protected void onDestroy() {
        GSYVideoManager.releaseAllVideos();
        if (mGSYVideoPlayer != null) {
            mGSYVideoPlayer.getCurrentPlayer().release();
        }
        super.onDestroy();
    }
}
