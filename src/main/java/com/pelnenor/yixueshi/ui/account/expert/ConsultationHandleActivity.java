/*
 * Shows one consultation to the answering expert and lets them answer, end or refuse it. The
 * detail request fills mConsultation, and updateUI then draws the status, counters, follow bar,
 * question and replies. updateUI also sets mMenuType, which onPrepareOptionsMenu turns into the
 * visible menu items after invalidateOptionsMenu. Ending an answer, following, or a matching
 * broadcast each re-run the detail request, so the screen is redrawn from a fresh server copy
 * rather than patched locally. Video blocks in the content report play and fullscreen state
 * through callbacks into mGSYVideoPlayer, mIsPlay and mIsFull, which the lifecycle and back-key
 * handlers read.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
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
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.util.ConsultationUtils;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.view.UserFollowView;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;
import com.pelnenor.yixueshi.widget.TitleCenterToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家，医生问诊回答
 */
public class ConsultationHandleActivity extends BaseReceiverActivity {

    /**
     * These view fields stay null until ButterKnife.bind in initView fills them, so nothing may
     * touch them earlier; updateUI reuses the same instances on every redraw.
     */
    @BindView(R.id.toolbar)
    TitleCenterToolbar toolbar;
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
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.iv_highQuality)
    ImageView ivHighQuality;
    @BindView(R.id.ll_communications)
    LinearLayout llCommunications;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    /**
     * Consultation id from the launching intent's "id" extra, null if the extra is missing; it
     * keys both requests and is passed to every screen this activity opens.
     */
    private String mId;

    /**
     * Null until the first successful detail response; onClick and updateUI return early while it
     * is null, and each later response replaces it whole.
     */
    private Consultation mConsultation;

    /**
     * Written only by updateUI and read only by onPrepareOptionsMenu; 0 is the start value and the
     * value for every finished state, and it hides both the refuse and end items.
     */
    private int mMenuType = 0;  //1：未回答，可以拒绝，不可以结束回答，2：咨询中，可以结束回答，不可以拒绝

    /**
     * Lists the single action this screen listens for; broadcastReceiver compares against the same
     * string, so both must change together.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> filterList = new ArrayList<>();
        filterList.add("com.pelnenor.stage_consultation");
        return filterList;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        // A matching broadcast triggers a full reload; nothing is read from the intent itself.
        if ("com.pelnenor.stage_consultation".equals(intent.getAction())) {
            httpRequestDetail();
        }
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_expert_consultation_handle;
    }

    @Override
    protected void initData() {
        // httpRequestDetail reads mId, so initLoad depends on this having run first.
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = setToolbarTitle("咨询详情", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // setSupportActionBar installs its own navigation handling on the toolbar, so the finish
        // listener is set again afterwards to keep back-arrow taps closing the screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        // Locates ConsultationHandleActivity_ViewBinding and runs its constructor, which fills the
        // @BindView fields and routes btn_submit clicks to onClick.
        ButterKnife.bind(this);
    }

    @Override
    protected void initLoad() {
        // First load; the same request is repeated after ending, following or a matching
        // broadcast.
        httpRequestDetail();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.txt_consultation_handle, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs again after each invalidateOptionsMenu call in updateUI. Refuse is offered only while
     * unanswered (1) and end only while consulting (2); for example, a CONSULTATION response sets
     * mMenuType to 2, so only nav_end shows.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if(mMenuType == 1){
            menu.findItem(R.id.nav_refuse).setVisible(true);
            menu.findItem(R.id.nav_end).setVisible(false);
        }else if(mMenuType == 2){
            menu.findItem(R.id.nav_refuse).setVisible(false);
            menu.findItem(R.id.nav_end).setVisible(true);
        }else{
            menu.findItem(R.id.nav_refuse).setVisible(false);
            menu.findItem(R.id.nav_end).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch still falls through to super, whose return value is what the framework
        // gets.
        switch (item.getItemId()) {
            case R.id.home:
                finish();
                break;
            case R.id.nav_end:
                // Each sheet entry sends a different reason code to httpRequestEnd; on success the
                // detail reload moves the state on and updateUI recomputes the menu.
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.setTitle("结束回答");
                dialog.addSheetItem("问题已回答完成", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        httpRequestEnd("COMPLETED");
                    }
                });
                dialog.addSheetItem("咨询者提出非主答案问题", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        httpRequestEnd("NON_MASTER_ANSWER");
                    }
                });
                dialog.show();
                break;
            case R.id.nav_refuse:
                // Refusal happens on a separate screen identified by mId; this activity does not
                // wait for a result from it.
                Intent refuse = new Intent(getActivity(), CloseConsultationActivity.class);
                refuse.putExtra("id", mId);
                startActivity(refuse);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View v) {
        // Taps that arrive before the detail response are ignored.
        if(mConsultation == null){
            return;
        }
        switch (v.getId()) {
            case R.id.btn_submit:
                String status = mConsultation.getConsultationState();
                // The status string is mapped with the same index table as in updateUI, so the two
                // switches must stay in step when a state is added.
                int index = -1;
                switch (status){
                    case "UNANSWERED":   //未回答
                        index = 0;
                        break;
                    case "ANSWERED":     //已回答
                        index = 1;
                        break;
                    case "INVALID":      //已失效
                        index = 2;
                        break;
                    case "RESCINDED":    //已撤销
                        index = 3;
                        break;
                    case "CONSULTATION": //咨询中
                        index = 4;
                        break;
                    case "UNABLE_TO_CONSULT": //不可咨询
                        index = 5;
                        break;
                }
                // Only UNANSWERED and CONSULTATION open the answer editor, both with
                // TYPE_CONSULT_ANSWER and mId. States 1 to 3 do nothing, and UNABLE_TO_CONSULT (5)
                // or an unknown string (-1) match no case and also do nothing.
                switch (index){
                    case 0: //未回答，修改
                        AppController.startConsultationPublishActivity(getActivity(), ConsultationPublishActivity.TYPE_CONSULT_ANSWER, mId);
                        break;
                    case 1: //已回答，不可修改
                    case 2: //已失效，不可修改
                    case 3: //已撤销，不可修改
                        break;
                    case 4: //咨询中，回复
                        AppController.startConsultationPublishActivity(getActivity(), ConsultationPublishActivity.TYPE_CONSULT_ANSWER, mId);
                        break;
                }
                break;
        }
    }

    /**
     * Rebuilds the whole screen from mConsultation each time a detail response arrives; the final
     * invalidateOptionsMenu makes the menu follow the mMenuType chosen here.
     */
    private void updateUI() {
        if(mConsultation == null){
            return;
        }
        String status = mConsultation.getConsultationState();
        int index = -1;
        switch (status){
            case "UNANSWERED":   //未回答
                index = 0;
                break;
            case "ANSWERED":     //已回答
                index = 1;
                break;
            case "INVALID":      //已失效
                index = 2;
                break;
            case "RESCINDED":    //已撤销
                index = 3;
                break;
            case "CONSULTATION": //咨询中
                index = 4;
                break;
            case "UNABLE_TO_CONSULT": //不可咨询
                index = 5;
                break;
        }
        // Each state sets the status text, its colour and mMenuType. ANSWERED, INVALID,
        // RESCINDED and UNABLE_TO_CONSULT also hide the submit button. UNANSWERED and CONSULTATION
        // leave the button as it is.
        switch (index){
            case 0: //未回答
                tvStatus.setText("未回答");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                mMenuType = 1;
                break;
            case 1: //已回答
                tvStatus.setText("已回答");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
                mMenuType = 0;
                btnSubmit.setText("");
                btnSubmit.setVisibility(View.GONE);
                break;
            case 2: //已失效
                // The revoke reason is appended on a second line only when present, using the
                // value PelnenorUtils.getExpertRevokeConsultationValue returns for it; with no
                // reason the label stays on one line.
                if(TextUtils.isEmpty(mConsultation.getRevokeConsultation())){
                    tvStatus.setText("已失效");
                }else{
                    tvStatus.setText("已失效\n"+ PelnenorUtils.getExpertRevokeConsultationValue(mConsultation.getRevokeConsultation()));
                }
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                mMenuType = 0;
                btnSubmit.setText("");
                btnSubmit.setVisibility(View.GONE);
                break;
            case 3: //已撤销
                if(TextUtils.isEmpty(mConsultation.getRevokeConsultation())){
                    tvStatus.setText("已撤销");
                }else{
                    tvStatus.setText("已撤销\n"+ PelnenorUtils.getExpertRevokeConsultationValue(mConsultation.getRevokeConsultation()));
                }
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                mMenuType = 0;
                btnSubmit.setText("");
                btnSubmit.setVisibility(View.GONE);
                break;
            case 4: //咨询中
                tvStatus.setText("咨询中");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
                mMenuType = 2;
                break;
            case 5: //不可咨询
                tvStatus.setText("无法咨询");
                tvStatus.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                mMenuType = 0;
                btnSubmit.setText("");
                btnSubmit.setVisibility(View.GONE);
                break;
        }
        // Example: 12 views and 3 forwards render as "浏览 12 · 转发 3".
        tvNumbers.setText("浏览 " + mConsultation.getBrowseNumber() + " · 转发 " + mConsultation.getForwardNumber());

        userFollowView.setFollowUserData(mConsultation.getFollowPortrait(), mConsultation.getFollowNumber());
        // A fresh listener replaces the previous one on each redraw. It branches on the clicked
        // view's id, either following through a new ConsultationController or opening the follower
        // list for mId.
        userFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_follow:
                        ConsultationController controller = ConsultationController.newInstance();
                        controller.init(getActivity());
                        // When the controller calls onFollow, the detail is reloaded so the
                        // follower data and showFollow state are redrawn from the server.
                        controller.setOnActionHandleListener(new ConsultationController.OnActionHandleListener() {
                            @Override
                            public void onFollow() {
                                httpRequestDetail();
                            }
                        });
                        controller.followConsultation(mConsultation);
                        break;
                    case R.id.btn_follow_detail:
                        AppController.startConsultationFollowUserActivity(getActivity(), mId);
                        break;
                }
            }
        });
        userFollowView.showFollow(mConsultation.isFollow());

        ImageLoader.loadPlaceholder(getActivity(), ivHeadImg, mConsultation.getPortrait(), R.mipmap.headimg);
        tvName.setText(mConsultation.getName());
        tvRemark.setText(mConsultation.getConsultationTime());
        tvTitle.setText(mConsultation.getTitle());

        // The question body uses the same rich-text rendering as each reply below.
        updateUIContent(llQuestion, mConsultation.getContentDetails());

        tvTag.setText(mConsultation.getConsultationType());
        if(mConsultation.isHighQuality()){
            ivHighQuality.setVisibility(View.VISIBLE);
        }else{
            ivHighQuality.setVisibility(View.GONE);
        }

        // Replies are rebuilt from scratch on each redraw, and removeAllViews runs first so a
        // reload does not duplicate rows. A null or empty list only hides the container and leaves
        // any earlier rows in it.
        final List<Consultation.CommunicationsBean> communications = mConsultation.getCommunications();
        if(communications != null && communications.size() > 0){
            llCommunications.removeAllViews();
            llCommunications.setVisibility(View.VISIBLE);
            for (int i=0; i<communications.size(); i++){
                Consultation.CommunicationsBean item = communications.get(i);
                // One reply row is inflated per item, with its own header and rich-text content;
                // these locals shadow the activity's header fields of the same names.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_consultation_reply, null);
                ImageView ivHeadImg = (ImageView) view.findViewById(R.id.iv_headImg);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvRemark = (TextView) view.findViewById(R.id.tv_remark);
                LinearLayout llContent = (LinearLayout) view.findViewById(R.id.ll_content);

                ImageLoader.loadPlaceholder(getActivity(), ivHeadImg, item.getPortrait(), R.mipmap.headimg);
                tvName.setText(item.getName());
                tvRemark.setText(item.getTime());
                updateUIContent(llContent, item.getContentDetails());

                llCommunications.addView(view);
            }
        }else{
            llCommunications.setVisibility(View.GONE);
        }

        // Needed so onPrepareOptionsMenu runs again with the mMenuType set above.
        invalidateOptionsMenu();
    }

    /**
     * Renders a content string into llContent. The string is first read as a JSON array of
     * RichTextBlock, and a parse exception is printed and treated like no blocks. With no blocks,
     * an empty string hides the container and any other string is shown as one plain text view.
     * Otherwise each block adds a view by type (TEXT, PICTURE or VIDEO), and a block of any other
     * type adds nothing.
     */
    private void updateUIContent(LinearLayout llContent, String content) {
        List<RichTextBlock> contentDetails = null;
        try {
            contentDetails = JsonParseUtils.parseArray(content, RichTextBlock.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cleared before either path, so repeated redraws replace the content rather than append
        // to it.
        llContent.removeAllViews();

        if(contentDetails == null || contentDetails.size() == 0){
            if(TextUtils.isEmpty(content)){
                llContent.setVisibility(View.GONE);
            }else{
                llContent.setVisibility(View.VISIBLE);
                llContent.addView(ConsultationUtils.getInstance().getTextView(getActivity(), content));
            }
            return;
        }

        for (RichTextBlock item : contentDetails) {
            if (TextUtils.equals(item.getType(), "TEXT")) {
                llContent.addView(ConsultationUtils.getInstance().getTextView(getActivity(), item.getContent()));
            } else if (TextUtils.equals(item.getType(), "PICTURE")) {
                llContent.addView(ConsultationUtils.getInstance().getImageView(getActivity(),item.getImageUrl(), item.getRatio()));
            } else if (TextUtils.equals(item.getType(), "VIDEO")) {
                final CoverImageVideoPlayer videoPlayer = (CoverImageVideoPlayer) ConsultationUtils.getInstance().getVideoView(getActivity(),
                        item.getCoverMap(), item.getVideoUrl());
                // The fullscreen button is overridden to call startWindowFullscreen on this
                // activity for this player.
                videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoPlayer.startWindowFullscreen(getActivity(), true, true);
                    }
                });
                // These callbacks are the only writers of mIsFull, mIsPlay and mGSYVideoPlayer,
                // which the lifecycle methods below read to pause, resume, release or leave
                // fullscreen.
                videoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onClickStartIcon(String url, Object... objects) {
                        super.onClickStartIcon(url, objects);
                    }

                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了就直接获取全屏状态为需要的
                        mIsFull = videoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen();
                        // The last prepared video becomes the current one, so with several videos
                        // only it gets the per-player pause and resume calls.
                        mGSYVideoPlayer = videoPlayer;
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
                        // objects[0] is cast to String for the fullscreen title, so this expects a
                        // string as the first extra argument.
                        videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // The player reference is dropped only when not fullscreen, so
                        // onBackPressed can still leave a fullscreen view that outlived playback.
                        mIsPlay = false;
                        //防止正在播放，全屏不见，而导致的状态紊乱
                        if (!mIsFull) {
                            mGSYVideoPlayer = null;
                        }

                    }
                });
                llContent.addView(videoPlayer);
            }
        }
    }

    //http 请求详情
    private void httpRequestDetail(){
        // A progress dialog spans the request, a failure only shows the returned message, and
        // success replaces mConsultation and redraws.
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
            public void onFailure(int errorCode, String error) {
                showToast(error);
            }

            @Override
            public void onSuccess(Consultation data) {
                mConsultation = data;
                updateUI();
            }
        });
        task.sendPost(TAG);
    }

    //结束回答
    private void httpRequestEnd(String reason) {
        // reason is one of the two codes from the end-answer sheet, "COMPLETED" or
        // "NON_MASTER_ANSWER". The response body is ignored, and the detail is reloaded to pick up
        // the new state.
        IHttpConsultation.ExpertEndConsultationTask task = new IHttpConsultation.ExpertEndConsultationTask(mId, reason);
        task.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int errorCode, String error) {
                showToast(error);
            }

            @Override
            public void onSuccess(String data) {
                httpRequestDetail();
            }
        });
        task.sendPost(TAG);
    }

    /**************************************************************************************************************************/
    /****************************************************VideoPlayer*******************************************************/
    /************************************************************************************************************************/

    private boolean mIsPlay;        //视频是否播放
    /**
     * True between onEnterFullscreen and onQuitFullscreen; it is also taken from the player when a
     * video is prepared.
     */
    private boolean mIsFull;        //是否全屏
    private StandardGSYVideoPlayer mGSYVideoPlayer;  //当前播放的视频

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared manager first, then the player recorded by onPrepared, if any.
        GSYVideoManager.onResume();
        if (mGSYVideoPlayer != null) {
            if (mGSYVideoPlayer != null) {
                mGSYVideoPlayer.onVideoResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
        if (mGSYVideoPlayer != null) {
            mGSYVideoPlayer.onVideoPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen playback, and closes the screen only when no current player
        // is fullscreen.
        if (mGSYVideoPlayer != null && mGSYVideoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
            mGSYVideoPlayer.onBackFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases all players through the manager and then the recorded one, before the
        // activity's own teardown runs.
        GSYVideoManager.releaseAllVideos();
        if (mGSYVideoPlayer != null) {
            mGSYVideoPlayer.getCurrentPlayer().release();
        }
        super.onDestroy();
    }

}
