/*
 * Shows one answer to a consultation question, with its comments loaded page by page, and keeps
 * both in step with actions taken here and on other screens. The question and answer ids come from
 * intent extras. A detail request fills mConsultationQA through updateUI, and each successful
 * detail load then restarts comment paging from page one. Support, follow and comment actions go
 * to three controllers, while broadcasts either patch counts on the cached model or trigger a
 * reload. Comment requests share mLoading, mLoadMoreEnable, mPageIndex and a sequence number, so
 * only the newest request may change the list.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.CommentController;
import com.pelnenor.yixueshi.controller.ConsultationQAController;
import com.pelnenor.yixueshi.controller.UserFollowController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpComment;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.model.Comment;
import com.pelnenor.yixueshi.model.ConsultationQA;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.ui.adapter.CommentAdapter;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;
import com.pelnenor.yixueshi.view.ConsultationQAHeaderView;
import com.pelnenor.yixueshi.view.ToolbarHeaderContainer;
import com.pelnenor.yixueshi.widget.LoadingView;
import com.pelnenor.yixueshi.widget.RecyclerViewScrollListener;
import com.pelnenor.yixueshi.widget.SocialActionWidget;
import com.pelnenor.yixueshi.widget.TitleCenterToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to app bar scrolling so it can pause the header, and receives the header view's clicks
 * through the click methods further down.
 */
public class ConsultationQADetailActivity extends BaseReceiverActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener,
        ConsultationQAHeaderView.OnConsultationQAClickListener {

    /**
     * Hosts the collapsing header; its offset tells onOffsetChanged when the header has scrolled
     * fully out of view, and its behavior is reset whenever the header height changes.
     */
    private AppBarLayout mAppBarLayout;
    private ToolbarHeaderContainer mToolbarHeaderContainer;

    /**
     * Created in code rather than found in the layout, then added into mToolbarHeaderContainer;
     * updateUI pushes every loaded model into it.
     */
    private ConsultationQAHeaderView mConsultationQAHeaderView;
    private TextView mTvCommentCount;
    /**
     * Holds the loaded comments with mLoadingView as footer; its list size is compared with the
     * server total to decide when paging stops.
     */
    private CommentAdapter mCommentAdapter;

    private LoadingView mLoadingView;
    private SocialActionWidget mSocialActionWidget;
    /**
     * Container in the layout that receives the SocialActionWidget built in initView.
     */
    private RelativeLayout mLlFixBottomContainer;

    private TitleCenterToolbar mTitleCenterToolbar;

    //控制器

    private CommentController mCommentController;
    private UserFollowController mFollowController;
    /**
     * All three controllers are created in initLoad, and each is bound to this activity again with
     * init before every use.
     */
    private ConsultationQAController mConsultationQAController;

    //------------------------------------------------------------------------------------------------------------//

    private String mProblemId;
    /**
     * These ids name the shown answer. They are set from the intent, from saved state and again
     * from each loaded ConsultationQA in updateUI, so after a next-answer load they point at the
     * new answer.
     */
    private String mAnswerId;

    /**
     * True while a comment page request runs; httpRequestAnswerComment returns early while it is
     * set.
     */
    private boolean mLoading = false;
    /**
     * Cleared once every comment is loaded or an empty page returns; updateRefreshComment sets it
     * back.
     */
    private boolean mLoadMoreEnable = true;
    /**
     * Page number the next comment request asks for. It starts at 1 and advances only after a page
     * has been applied.
     */
    private int mPageIndex = 1;
    /**
     * Numbers each comment request; only the latest one may apply its result.
     */
    private int mCommentRequestSeq = 0;

    /**
     * Null until the first detail request succeeds; most header click handlers return early while
     * it is null.
     */
    private ConsultationQA mConsultationQA;

    @Override
    protected List<String> broadcastFilter() {
        // These four actions are the only ones broadcastReceiver handles.
        List<String> list = new ArrayList<>();
        list.add("com.pelnenor.stage_account");
        list.add("com.pelnenor.stage_comment");
        list.add("com.pelnenor.stage_consultation_A");
        list.add("com.pelnenor.stage_consultation_Q");
        return list;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_account": {
                // For the account action, the id extra carries a user number and txt a follow
                // flag; only the shown answer's author is updated.
                String userNo = intent.getStringExtra("id");
                boolean isFollow = intent.getBooleanExtra("txt", false);
                if (mConsultationQA != null && TextUtils.equals(mConsultationQA.getUserNo(), userNo)) {
                    mConsultationQA.setFollowUser(isFollow);
                    updateUI(mConsultationQA);
                }
            }
            break;
            case "com.pelnenor.stage_comment": {
                Comment comment = intent.getParcelableExtra("clazz");
                int type = intent.getIntExtra("type", 0);
                String txtType = intent.getStringExtra("txt");
                String txtId = intent.getStringExtra("id");
                // Only comments on this answer count: the broadcast must name the ANSWER type and
                // the current answer id, and a model must already be loaded.
                if (mConsultationQA != null && TextUtils.equals(txtType, "ANSWER") && TextUtils.equals(txtId, mAnswerId)) {
                    switch (type) {
                        // Adding a comment raises the count by one, sends the new count out in an
                        // answer broadcast, and reloads comments from page one so the new entry
                        // shows.
                        case PelnenorConstants.HandleAction.ADD: {
                            //发送评论
                            mConsultationQA.setCommentNum(mConsultationQA.getCommentNum() + 1);
                            Answer answer = new Answer();
                            answer.setAnswerId(mConsultationQA.getAnswerId());
                            answer.setCommentNum(mConsultationQA.getCommentNum());
                            AppController.sendConsultationAnswerBroadcast(getActivity(), answer, PelnenorConstants.HandleAction.COMMENT);
                            updateRefreshComment();
                        }
                        break;
                        // Deleting a comment also takes its replies off the count: with 10
                        // comments and a deleted comment that had 3 replies, the new count is 10 -
                        // 1 - 3 = 6.
                        case PelnenorConstants.HandleAction.DELETE: {
                            //删除评论
                            mConsultationQA.setCommentNum(mConsultationQA.getCommentNum() - 1 - comment.getReplyNumber());
                            Answer answer = new Answer();
                            answer.setAnswerId(mConsultationQA.getAnswerId());
                            answer.setCommentNum(mConsultationQA.getCommentNum());
                            AppController.sendConsultationAnswerBroadcast(getActivity(), answer, PelnenorConstants.HandleAction.COMMENT);
                            updateRefreshComment();
                        }
                        break;
                        // A like changes only one comment, so the adapter refreshes that entry in
                        // place instead of reloading the list.
                        case PelnenorConstants.HandleAction.LIKED: {
                            if (comment != null) {
                                if (mCommentAdapter != null) {
                                    mCommentAdapter.refreshComment(comment);
                                }
                            }
                        }
                        break;
                    }
                }
            }
            break;
            case "com.pelnenor.stage_consultation_Q": {
                Question question = intent.getParcelableExtra("clazz");
                int type = intent.getIntExtra("type", 0);
                // Question broadcasts are matched on the problem id. Deleting the question closes
                // this screen, following copies only the follow flag, forwarding changes nothing
                // here, and any other action reloads the whole detail.
                if (TextUtils.equals(mProblemId, question.getProblemId())) {
                    switch (type) {
                        case PelnenorConstants.HandleAction.DELETE:
                            finish();
                            break;
                        //关注提问
                        case PelnenorConstants.HandleAction.FOLLOW:
                            mConsultationQA.setFollow(question.isFollow());
                            updateUI(mConsultationQA);
                            break;
                        case PelnenorConstants.HandleAction.FORWARD:
                            //无操作
                            break;
                        //其他
                        default:
                            httpRequestDetail();
                            break;
                    }
                }
            }
            break;
            case "com.pelnenor.stage_consultation_A": {
                Answer answer = intent.getParcelableExtra("clazz");
                int type = intent.getIntExtra("type", 0);
                // Answer broadcasts are matched on the answer id. They copy the comment or support
                // counts from the broadcast, add one to the forward count, or reload.
                if (TextUtils.equals(mAnswerId, answer.getAnswerId())) {
                    switch (type) {
                        case PelnenorConstants.HandleAction.COMMENT:
                            mConsultationQA.setCommentNum(answer.getCommentNum());
                            updateUI(mConsultationQA);
                            break;
                        //点赞
                        case PelnenorConstants.HandleAction.SUPPORT:
                            mConsultationQA.setSupportNum(answer.getSupportNum());
                            mConsultationQA.setSupportOrOpposition(answer.getSupportOrOpposition());
                            updateUI(mConsultationQA);
                            break;
                        case PelnenorConstants.HandleAction.FORWARD:
                            mConsultationQA.setForwardNum(mConsultationQA.getForwardNum() + 1);
                            updateUI(mConsultationQA);
                            break;
                        // When the shown answer is deleted elsewhere, the screen moves on to the
                        // next answer instead of closing.
                        case PelnenorConstants.HandleAction.DELETE:
                            httpRequestNextDetail();
                            break;
                        //其他
                        default:
                            httpRequestDetail();
                            break;
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both ids are stored under fixed keys so onRestoreInstanceState can bring back the same
        // answer.
        outState.putString("problemId", mProblemId);
        outState.putString("answerId", mAnswerId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mProblemId = savedInstanceState.getString("problemId");
        mAnswerId = savedInstanceState.getString("answerId");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_consultation_qadetail;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initData() {
        // The caller passes the question id as txt_1 and the answer id as txt_2.
        mProblemId = getIntent().getStringExtra("txt_1");
        mAnswerId = getIntent().getStringExtra("txt_2");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that reuses this activity switches it to another answer and reloads the
        // detail at once.
        mProblemId = intent.getStringExtra("txt_1");
        mAnswerId = intent.getStringExtra("txt_2");
        httpRequestDetail();
    }

    @Override
    protected void initActionBar() {
        // Sets up the back button and the share menu; updateUI later replaces this fixed title
        // with one holding the answer count.
        mTitleCenterToolbar = (TitleCenterToolbar) setToolbarTitle("查看回答", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.share, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Sharing works before the detail has loaded, with an empty title until
                // mConsultationQA is set. Returning false leaves the menu event unconsumed.
                if (mConsultationQA == null) {
                    AppController.shareAnswer(getActivity(), mProblemId, mAnswerId, "");
                } else {
                    AppController.shareAnswer(getActivity(), mProblemId, mAnswerId, mConsultationQA.getTitle());
                }
                return false;
            }
        });
        mTitleCenterToolbar.setTitleTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        // Tapping the toolbar title opens the list of all answers to this question.
        mTitleCenterToolbar.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看所有回答
                AppController.startConsultationQAAllAActivity(getActivity(), mProblemId);
            }
        });
    }

    @Override
    protected void initView() {
        mAppBarLayout = findViewById(R.id.appbarLayout);
        mAppBarLayout.addOnOffsetChangedListener(this);
        mConsultationQAHeaderView = new ConsultationQAHeaderView(getActivity());
        mConsultationQAHeaderView.setOnConsultationQAClickListener(this);
        mToolbarHeaderContainer = findViewById(R.id.toolbar_header_container);
        // Whenever the header content changes height, the app bar is moved back to offset 0 so the
        // resized header starts fully expanded, and dragging on the app bar itself is always
        // allowed.
        mToolbarHeaderContainer.setHeightChangeCallback(new ToolbarHeaderContainer.HeightChangeCallback() {
            @Override
            public void change(int height) {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                if (behavior.getTopAndBottomOffset() != 0) {
                    behavior.setTopAndBottomOffset(0);
                }
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return true;
                    }
                });
            }
        });
        mToolbarHeaderContainer.addView(mConsultationQAHeaderView);

        mTvCommentCount = findViewById(R.id.tv_comment_count);
        mCommentAdapter = new CommentAdapter(getActivity());
        // Taps on a comment or its buttons go through mCommentController. The controller is bound
        // to this activity and to the current answer id before every call, because mAnswerId can
        // change after a next-answer load.
        mCommentAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int layoutIndex) {
                Comment comment = mCommentAdapter.getItem(layoutIndex);
                mCommentController.init(getActivity());
                mCommentController.setContent("ANSWER", mAnswerId);
                mCommentController.handleComment(comment);
            }
        });
        mCommentAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View v, int layoutIndex) {
                Comment comment = mCommentAdapter.getItem(layoutIndex);
                switch (v.getId()) {
                    case R.id.btn_detail:
                        //回复评论
                        mCommentController.init(getActivity());
                        mCommentController.setContent("ANSWER", mAnswerId);
                        mCommentController.replyComment(comment);
                        break;
                    case R.id.btn_liked:
                        //赞评论
                        mCommentController.init(getActivity());
                        mCommentController.setContent("ANSWER", mAnswerId);
                        mCommentController.likedComment(comment);
                        break;
                    case R.id.iv_headImg:
                        //进入个人主页
                        AppController.startVisitorDetailActivity(getActivity(), comment.getUserNo());
                        break;
                }
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), RecyclerView.VERTICAL, 15, false));
        // Reaching the bottom asks for the next page; httpRequestAnswerComment ignores the call
        // while a page is loading or after the last page.
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                httpRequestAnswerComment();
            }
        });
        recyclerView.setAdapter(mCommentAdapter);
        // The footer starts in the loading state and switches to empty or hidden when the first
        // page arrives.
        mLoadingView = new LoadingView(getActivity());
        mLoadingView.showLoading();
        mCommentAdapter.addFooterView(mLoadingView);

        mSocialActionWidget = new SocialActionWidget(getActivity());
        mSocialActionWidget.setOnActionListener(new SocialActionWidget.OnActionListener() {

            @Override
            public void onSupport() {
                mConsultationQAController.init(getActivity());
                mConsultationQAController.supportAnswer(mConsultationQA);
            }

            @Override
            public void onOppose() {
                mConsultationQAController.init(getActivity());
                mConsultationQAController.opposeAnswer(mConsultationQA);
            }

            @Override
            public void onLiked() {
            }

            @Override
            public void onSend(String content) {
                //评论回答
                mCommentController.init(getActivity());
                mCommentController.setContent("ANSWER", mAnswerId);
                mCommentController.sendComment(content);
            }
        });
        // Whatever mode is reported, the widget is put into input mode.
        mSocialActionWidget.setOnActionModeChangeListener(new SocialActionWidget.OnActionModeChangeListener() {
            @Override
            public void change(int mode) {
                mSocialActionWidget.showInputMode();
            }
        });
        // Selects the widget variant with support and oppose buttons, whose counts updateUI fills
        // in.
        mSocialActionWidget.setShowType(SocialActionWidget.TYPE_SUPPORT);
        mLlFixBottomContainer = findViewById(R.id.ll_fix_bottom_container);
        mLlFixBottomContainer.addView(mSocialActionWidget);
    }

    @Override
    protected void initLoad() {
        // Creates the controller used by the comment click handlers and by onSend in initView.
        mCommentController = CommentController.newInstance();
        mCommentController.setOnActionHandleListener(new CommentController.OnActionHandleListener() {
            @Override
            public void onReplay() {

            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onLiked() {

            }

            @Override
            public void onDelete() {
            }

            // After a comment is posted, the bottom widget leaves input mode and returns to reply
            // mode.
            @Override
            public void onPost() {
                mSocialActionWidget.showReplayMode();
            }
        });

        mFollowController = UserFollowController.newInstance();
        mConsultationQAController = ConsultationQAController.newInstance();
        mConsultationQAController.setOnActionHandleListener(new ConsultationQAController.OnActionHandleListener() {
            @Override
            public void onQuestionDelete() {
            }

            @Override
            public void onQuestionFollow() {

            }

            @Override
            public void onAnswerSupport() {
                // Redraws from the cached model after the controller reports a support action on
                // it.
                updateUI(mConsultationQA);
            }

            @Override
            public void onAnswerOppose() {

            }

            @Override
            public void onAnswerDelete() {
                // The answer shown here was deleted through the controller, so the screen closes.
                finish();
            }
        });
        // Starts the first detail load; its success also loads the first comment page.
        httpRequestDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The offset listener is added on resume and removed on pause, so collapse events pause
        // playback only while the screen is in front.
        mAppBarLayout.addOnOffsetChangedListener(this);
        if (mConsultationQAHeaderView != null) {
            mConsultationQAHeaderView.goOnPlayOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mAppBarLayout.removeOnOffsetChangedListener(this);
        if (mConsultationQAHeaderView != null) {
            mConsultationQAHeaderView.goOnPlayOnPause();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Fully collapsed means the offset's size reaches the scroll range: with a range of 600
        // pixels, an offset of -600 pauses the header, while -599 leaves it playing.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (mConsultationQAHeaderView != null) {
                mConsultationQAHeaderView.goOnPlayOnPause();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in order: first by the header view if it reports handling it, then by
        // leaving input mode, and only then by the default behavior.
        if (mConsultationQAHeaderView != null
                && mConsultationQAHeaderView.backPressed()) {
            return;
        }
        if (mSocialActionWidget.getMode() == SocialActionWidget.MODE_INPUT) {
            mSocialActionWidget.showReplayMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The header view is released before the activity's own teardown runs.
        if (mConsultationQAHeaderView != null) {
            mConsultationQAHeaderView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void clickMySelf() {
        if (mConsultationQA == null) {
            return;
        }
        // Hands the loaded answer id to the controller, which offers the actions for the user's
        // own answer.
        mConsultationQAController.init(getActivity());
        mConsultationQAController.handleMyAnswer(mConsultationQA.getAnswerId());
    }

    @Override
    public void clickSeeAllAnswer() {
        if (mConsultationQA == null) {
            return;
        }
        //进入所有回答
        AppController.startConsultationQAAllAActivity(getActivity(), mProblemId);
    }

    @Override
    public void clickSeeUser() {
        if (mConsultationQA == null) {
            return;
        }
        AppController.startVisitorDetailActivity(getActivity(), mConsultationQA.getUserNo());
    }

    @Override
    public void clickFollowUser() {
        if (mConsultationQA == null) {
            return;
        }
        mFollowController.init(getActivity());
        // Passes the current follow state so the controller knows which way to switch it; the
        // result comes back through the account broadcast.
        mFollowController.followUser(mConsultationQA.getUserNo(), mConsultationQA.isFollowUser());
    }

    @Override
    public void clickSeeDetail() {
    }

    /**
     * Loading the next answer needs a loaded model; httpRequestNextDetail returns early without
     * one.
     */
    @Override
    public void clickSeeNext() {
        //查看下一个
        httpRequestNextDetail();
    }

    /**
     * Writing an answer needs only the question id, so unlike most handlers it does not wait for
     * the model.
     */
    @Override
    public void clickPublish() {
        //写回答
        AppController.startConsultationPublishActivity(getActivity(), ConsultationPublishActivity.TYPE_ANSWER, mProblemId);
    }

    @Override
    public void clickInvitation() {
        if (mConsultationQA == null) {
            return;
        }
        //邀请回答
        AppController.startConsultationInvitationUserActivity(getActivity(), mProblemId, mConsultationQA.getCategoryId(), mConsultationQA.getCategoryMainId());
    }

    @Override
    public void clickFollowQuestion() {
        if (mConsultationQA == null) {
            return;
        }
        mConsultationQAController.init(getActivity());
        mConsultationQAController.followQuestion(mConsultationQA.getProblemId(), mConsultationQA.isFollow());
    }

    @Override
    public void clickComplain() {
        // A complaint targets the answer id, so it works before the detail has loaded.
        AppController.startComplainActivity(getActivity(), "ANSWER", mAnswerId);
    }

    /**
     * Restarts comment paging. Clearing mLoading lets a new page-1 request start even while an
     * older one is running, and mCommentRequestSeq then makes the older response be ignored.
     */
    private void updateRefreshComment() {
        mLoadMoreEnable = true;
        mLoading = false;
        mPageIndex = 1;
        httpRequestAnswerComment();
    }

    private void updateUI(ConsultationQA item) {
        // The ids are taken from the loaded item; this is how a next-answer result switches the
        // screen to the new answer before comments reload.
        mProblemId = item.getProblemId();
        mAnswerId = item.getAnswerId();
        mConsultationQA = item;
        // The title is built from the answer count, so a question with 5 answers shows that number
        // in the toolbar.
        mTitleCenterToolbar.setTitle("查看" + item.getAnswerNum() + "个回答");
        mConsultationQAHeaderView.updateUI(item);
        mTvCommentCount.setText(item.getCommentNum() + "条评论");
        // The bottom widget shows the user's own support or oppose choice together with both
        // totals.
        mSocialActionWidget.updateSupportOrOppose(item.getSupportOrOpposition(), item.getSupportNum(), item.getOpposeNum());
    }

    //------------------------------------------------------------------------------------------------------------//

    private void httpRequestDetail() {
        // Loads question and answer by the current ids. On success updateUI must run before
        // updateRefreshComment, so the comment request uses the answer id that was just loaded.
        IHttpConsultation.ConsultationByAnswerDetailsTask task = new IHttpConsultation.ConsultationByAnswerDetailsTask(mProblemId, mAnswerId);
        task.setCallback(new HttpResponseHandler<ConsultationQA>() {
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
            public void onFailure(int error_code, String error_msg) {
                showToast(error_msg);
            }

            @Override
            public void onSuccess(ConsultationQA result) {
                updateUI(result);
                updateRefreshComment();
            }
        });
        task.sendPost(TAG);
    }

    private void httpRequestNextDetail() {
        if (mConsultationQA == null) {
            return;
        }
        // Asks for the answer after the one now loaded, so it needs mConsultationQA; the result
        // replaces the screen's model and ids just as a detail load does.
        IHttpConsultation.ConsultationByNextAnswerDetailsTask task = new IHttpConsultation.ConsultationByNextAnswerDetailsTask(mConsultationQA.getProblemId(), mConsultationQA.getAnswerId());
        task.setCallback(new HttpResponseHandler<ConsultationQA>() {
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
            public void onFailure(int error_code, String error_msg) {
                showToast(error_msg);
            }

            @Override
            public void onSuccess(ConsultationQA result) {
                updateUI(result);
                updateRefreshComment();
            }
        });
        task.sendPost(TAG);
    }

    //------------------------------------------------------------------------------------------------------------//

    private void httpRequestAnswerComment() {
        if (mLoading) {
            return;
        }
        if (!mLoadMoreEnable) {
            return;
        }
        // Each request takes a new sequence number. Example: page 2 runs as request 3, then a new
        // comment resets paging and page 1 starts as request 4; when request 3 ends, it neither
        // clears mLoading nor touches the list.
        final int seq = ++mCommentRequestSeq;
        IHttpComment.GetCommentListTask task = new IHttpComment.GetCommentListTask(mAnswerId, "ANSWER", mPageIndex);
        task.setCallback(new HttpResponseHandler<Group<Comment>>() {
            @Override
            public void onStart() {
                super.onStart();
                // Set when the request starts, so further scroll-to-bottom calls return early
                // until it finishes.
                mLoading = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only the newest request may clear the flag; an older one finishing late would
                // otherwise unblock a second request while the newest is still running.
                if (seq == mCommentRequestSeq) {
                    mLoading = false;
                }
            }

            @Override
            public void onFailure(int error_code, String error_msg) {
                showToast(error_msg);
            }

            @Override
            public void onSuccess(Group<Comment> result) {
                if (seq != mCommentRequestSeq) {
                    return;
                }
                // Page 1 replaces the list, so a refresh drops the old comments; later pages
                // append.
                if (mPageIndex == 1) {
                    mCommentAdapter.setList(result.getList());
                } else {
                    mCommentAdapter.addList(result.getList());
                }
                // Paging ends when the loaded count reaches the server total or a page comes back
                // empty.
                if (mCommentAdapter.getList().size() >= result.getTotalSize()
                        || result.getList() == null || result.getList().isEmpty()) {
                    mLoadMoreEnable = false;
                }
                // With no comments at all, the footer shows its empty state; otherwise it is
                // hidden.
                if (mCommentAdapter.getList().size() == 0) {
                    mLoadingView.showEmpty();
                } else {
                    mLoadingView.hide();
                }
                // The page number advances only here, so a failed request leaves it unchanged and
                // the next scroll to the bottom asks for the same page again.
                mPageIndex++;
            }
        });
        task.sendGet(TAG);
    }

}
