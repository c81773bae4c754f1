/*
 * Shows a single blog post, found by the id extra, with a header view, a bottom action bar and a
 * paged list of comments. initLoad sends the post-detail request and the first comment-page
 * request separately. Broadcasts for account, blog and comment changes keep the shown post, its
 * follow state, its comment count and single comments up to date. Comment paging uses four shared
 * fields: mLoading, mLoadMoreEnable, mPageIndex and mCommentGeneration. These let scroll events,
 * reloads and late responses go through httpRequestBlogComment one request at a time.
 */
package com.pelnenor.yixueshi.ui.blog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.BlogController;
import com.pelnenor.yixueshi.controller.CommentController;
import com.pelnenor.yixueshi.controller.UserFollowController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpBlog;
import com.pelnenor.yixueshi.http.task.IHttpComment;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.model.Comment;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.CommentAdapter;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;
import com.pelnenor.yixueshi.view.BlogHeaderView;
import com.pelnenor.yixueshi.view.ToolbarHeaderContainer;
import com.pelnenor.yixueshi.widget.LoadingView;
import com.pelnenor.yixueshi.widget.RecyclerViewScrollListener;
import com.pelnenor.yixueshi.widget.SocialActionWidget;

import java.util.ArrayList;
import java.util.List;

public class BlogDetailActivity extends BaseReceiverActivity implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, BlogHeaderView.OnBlogClickListener {

    private UserFollowController mFollowController;
    private CommentController mCommentController;
    private BlogController mBlogController;
    /**
     * Read from the "id" extra in initData and written back from saved state in
     * onRestoreInstanceState. Requests use it, and it is matched against incoming comment
     * broadcasts.
     */
    private String mBlogId;
    /**
     * Null until the detail request succeeds. Handlers that need the author or follow state return
     * early while it is null.
     */
    private Blog mBlog;

    /**
     * True from a comment request's onStart to its onFinish. While it is set,
     * httpRequestBlogComment returns at once, so at most one page request runs.
     */
    private boolean mLoading = false;
    /**
     * Cleared once the list holds the server total or a page comes back empty. Only
     * updateRefreshComment sets it again.
     */
    private boolean mLoadMoreEnable = true;
    /**
     * Page number to request next, starting at 1. Page 1 replaces the list and later pages append.
     * It advances only after a response that is not discarded.
     */
    private int mPageIndex = 1;
    /**
     * Advanced on every reload so that responses to requests sent before it are discarded.
     */
    private int mCommentGeneration = 0;

    private BlogHeaderView mBlogHeaderView;
    private SocialActionWidget mSocialActionWidget;
    private LoadingView mLoadingView;
    private ToolbarHeaderContainer mToolbarHeaderContainer;
    private AppBarLayout mAppBarLayout;
    private RecyclerView mRecyclerView;
    private CommentAdapter mCommentAdapter;
    private TextView mTvCommentNum;
    private RelativeLayout mLlFixBottomContainer;

    @Override
    protected List<String> broadcastFilter() {
        List<String> filters = new ArrayList<>();
        filters.add("com.pelnenor.stage_account");
        filters.add("com.pelnenor.stage_blog");
        filters.add("com.pelnenor.stage_comment");
        return filters;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.pelnenor.stage_blog":
                // 刷新博客
                Blog blog = intent.getParcelableExtra("clazz");
                if (blog != null && mBlog != null) {
                    if (TextUtils.equals(blog.getId(), mBlog.getId())) {
                        mBlog = blog;
                        updateUI();
                    }
                }
                break;
            case "com.pelnenor.stage_account":
                // 关注，取消关注
                String userNo = intent.getStringExtra("id");
                boolean isFollow = intent.getBooleanExtra("txt", false);
                if (mBlog != null) {
                    if (TextUtils.equals(mBlog.getUserNo(), userNo)) {
                        mBlog.setFollow(isFollow);
                        updateUI();
                    }
                }
                break;
            case "com.pelnenor.stage_comment":
                // 添加评论，删除评论，刷新单条评论
                Comment cm = intent.getParcelableExtra("clazz");
                int commentType = intent.getIntExtra("type", 0);
                String bizType = intent.getStringExtra("txt");
                String bizId = intent.getStringExtra("id");
                // Only comment events whose target type is BLOG and whose id is this post's id are
                // handled.
                if (TextUtils.equals(bizType, "BLOG") && TextUtils.equals(bizId, mBlogId)) {
                    switch (commentType) {
                        case PelnenorConstants.HandleAction.ADD:
                            if (mBlog != null) {
                                // Adding raises the count by one and sends the updated post out
                                // again through sendBlogBroadcast.
                                mBlog.setCommentNum(mBlog.getCommentNum() + 1);
                                AppController.sendBlogBroadcast(getActivity(), mBlog);
                            }
                            // Reloading from page 1 brings the list back in step with the server.
                            updateRefreshComment();
                            break;
                        case PelnenorConstants.HandleAction.DELETE:
                            if (mBlog != null) {
                                // A deleted comment takes its replies with it. For example, a
                                // count of 10 minus a comment with 3 replies gives 10 - 1 - 3 = 6.
                                mBlog.setCommentNum(mBlog.getCommentNum() - 1 - cm.getReplyNumber());
                                AppController.sendBlogBroadcast(getActivity(), mBlog);
                            }
                            updateRefreshComment();
                            break;
                        case PelnenorConstants.HandleAction.LIKED:
                            // A like changes one row in place, so the list is not reloaded.
                            if (cm != null && mCommentAdapter != null) {
                                mCommentAdapter.refreshComment(cm);
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keeps the post id so a recreated activity can request the same post.
        savedInstanceState.putString("id", mBlogId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mBlogId = savedInstanceState.getString("id");
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_blog_detail;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void initData() {
        // Source of the id that every request and broadcast check below depends on.
        mBlogId = getIntent().getStringExtra("id");
        mCommentController = CommentController.newInstance();
        // Of these controller callbacks, only onPost acts here: it puts the bottom widget back
        // into reply mode.
        mCommentController.setOnActionHandleListener(new CommentController.OnActionHandleListener() {
            @Override
            public void onCopy() {

            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onPost() {
                mSocialActionWidget.showReplayMode();
            }

            @Override
            public void onReplay() {

            }

            @Override
            public void onLiked() {

            }
        });
        mFollowController = UserFollowController.newInstance();
        mBlogController = BlogController.newInstance();
    }

    @Override
    protected void initActionBar() {
        // The navigation icon finishes the screen, and the share menu item passes the current
        // mBlog to AppController.shareBlog.
        setToolbarTitle("详情", R.mipmap.ic_nav_2, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.share, new Toolbar.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppController.shareBlog(getActivity(), mBlog);
                return false;
            }
        });
    }

    @Override
    protected void initView() {

        mAppBarLayout = findViewById(R.id.appbarLayout);
        // Also added in onResume and removed in onPause, so collapse events are handled only while
        // the screen is in the foreground.
        mAppBarLayout.addOnOffsetChangedListener(this);
        mBlogHeaderView = new BlogHeaderView(getActivity());
        mBlogHeaderView.setOnBlogClickListener(this);
        mToolbarHeaderContainer = findViewById(R.id.toolbar_header_container);
        mToolbarHeaderContainer.addView(mBlogHeaderView);

        mSocialActionWidget = new SocialActionWidget(getActivity());
        mSocialActionWidget.setOnActionListener(new SocialActionWidget.OnActionListener() {

            @Override
            public void onSupport() {

            }

            @Override
            public void onSend(String content) {
                // Each controller action first calls init with this activity and setContent with
                // the target before acting. That tells the shared controller which post the action
                // applies to.
                mCommentController.init(getActivity());
                mCommentController.setContent("BLOG", mBlogId);
                mCommentController.sendComment(content);
            }

            @Override
            public void onOppose() {

            }

            @Override
            public void onLiked() {
                mBlogController.init(getActivity());
                mBlogController.liked(mBlog);
            }
        });
        mSocialActionWidget.setOnActionModeChangeListener(new SocialActionWidget.OnActionModeChangeListener() {
            @Override
            public void change(int newMode) {
                // Any mode change switches the widget to input mode, whatever newMode holds.
                mSocialActionWidget.showInputMode();
            }
        });
        // The widget shows its like action, and updateUI keeps it in step with mBlog.isLike().
        mSocialActionWidget.setShowType(SocialActionWidget.TYPE_LIKED);
        mLlFixBottomContainer = findViewById(R.id.ll_fix_bottom_container);
        mLlFixBottomContainer.addView(mSocialActionWidget);

        mTvCommentNum = findViewById(R.id.tv_comment_num);

        mCommentAdapter = new CommentAdapter(getActivity());
        mCommentAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Row clicks and child clicks look the comment up by adapter position. The case
                // chosen depends on which child view was tapped.
                Comment cm = mCommentAdapter.getItem(position);
                mCommentController.init(getActivity());
                mCommentController.setContent("BLOG", mBlogId);
                mCommentController.handleComment(cm);
            }
        });
        mCommentAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(View view, int position) {
                Comment cm = mCommentAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.btn_detail:
                        mCommentController.init(getActivity());
                        mCommentController.setContent("BLOG", mBlogId);
                        mCommentController.replyComment(cm);
                        break;
                    case R.id.iv_headImg:
                        AppController.startVisitorDetailActivity(getActivity(), cm.getUserNo());
                        break;
                    case R.id.btn_liked:
                        mCommentController.init(getActivity());
                        mCommentController.setContent("BLOG", mBlogId);
                        mCommentController.likedComment(cm);
                        break;
                }
            }
        });
        // The footer starts in the loading state. The first response that is not discarded
        // switches it to empty or hides it.
        mLoadingView = new LoadingView(getActivity());
        mLoadingView.showLoading();
        mCommentAdapter.addFooterView(mLoadingView);

        mRecyclerView = findViewById(R.id.recycler_view);
        // Reaching the bottom asks for the next page. Repeated bottom events during a request, or
        // after the last page, are dropped by the guard in httpRequestBlogComment.
        mRecyclerView.addOnScrollListener(new RecyclerViewScrollListener() {

            @Override
            public void onScrollToBottom() {
                httpRequestBlogComment();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 15, false));
        mRecyclerView.setAdapter(mCommentAdapter);
    }

    @Override
    protected void initLoad() {
        // The two requests are independent, so the comments can arrive before the post detail.
        httpRequestBlogDetail();
        httpRequestBlogComment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBlogHeaderView != null) {
            // Resumes header playback and registers the offset listener again, undoing what
            // onPause did.
            mBlogHeaderView.goOnPlayOnResume();
        }
        if (mAppBarLayout != null) {
            mAppBarLayout.addOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBlogHeaderView != null) {
            mBlogHeaderView.goOnPlayOnPause();
        }
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(this);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset is negative while collapsing. For example, with a total range of 300, an
        // offset of -300 gives 300 >= 300, so the header is fully collapsed and playback pauses.
        if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mBlogHeaderView != null) {
                mBlogHeaderView.goOnPlayOnPause();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is offered first to the header, then used to leave input mode, and only then closes
        // the screen.
        if (mBlogHeaderView != null && mBlogHeaderView.backPressed()) {
            return;
        }
        if (mSocialActionWidget.getMode() == SocialActionWidget.MODE_INPUT) {
            mSocialActionWidget.showReplayMode();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBlogHeaderView != null) {
            mBlogHeaderView.destroy();
        }
    }

    @Override
    public void clickFollowUser() {
        // Following needs the author's user number, which exists only after the detail has loaded.
        if (mBlog == null) {
            return;
        }
        mFollowController.init(getActivity());
        // The current follow state is passed along, so the controller knows which way to toggle.
        mFollowController.followUser(mBlog.getUserNo(), mBlog.isFollow());
    }

    @Override
    public void clickMySelf() {
        if (mBlog == null) {
            return;
        }
        mBlogController.init(getActivity());
        // The loaded post is handed to BlogController.handleMyBlog.
        mBlogController.handleMyBlog(mBlog);
    }

    @Override
    public void clickComplain() {
        // Complaint and liked-user screens need only the id, so they work before the detail has
        // loaded.
        AppController.startComplainActivity(getActivity(), "BLOG", mBlogId);
    }

    @Override
    public void clickSeeLikedUserList() {
        AppController.startBlogLikedActivity(getActivity(), mBlogId);
    }

    @Override
    public void clickSeeUser() {
        if (mBlog == null) {
            return;
        }
        AppController.startVisitorDetailActivity(getActivity(), mBlog.getUserNo());
    }

    private void updateUI() {
        if (mBlog == null) {
            return;
        }
        Logger.d(TAG, mBlog);
        // The comment count label is rebuilt from mBlog each time, so count changes made in
        // broadcastReceiver show up here.
        mTvCommentNum.setText(mBlog.getCommentNum() + "条评论");
        mBlogHeaderView.updateUI(mBlog);
        mSocialActionWidget.updateLiked(mBlog.isLike());
    }

    private void updateRefreshComment() {
        // Resetting both flags makes the next response replace the list and re-enables paging. If
        // a page request is already running, its response is discarded and the reload starts when
        // it finishes.
        mCommentGeneration++;
        // For example, if page 3 is in flight while the generation goes from 4 to 5, the call
        // below is blocked by mLoading. That response then sees 4 != 5 and is dropped, and its
        // onFinish sends page 1.
        mPageIndex = 1;
        mLoadMoreEnable = true;
        httpRequestBlogComment();
    }

    private void httpRequestBlogDetail() {
        // On success mBlog is replaced and the UI refreshed. A progress dialog covers the request,
        // and a failure shows the server message.
        IHttpBlog.BlogDetailTask task = new IHttpBlog.BlogDetailTask(mBlogId);
        task.setCallback(new HttpResponseHandler<Blog>() {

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
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(Blog data) {
                mBlog = data;
                updateUI();
            }
        });
        task.sendGet(TAG);
    }

    private void httpRequestBlogComment() {
        // Returns without sending while a request is running or after paging has stopped.
        if (mLoading || !mLoadMoreEnable) {
            return;
        }
        // Snapshot of the generation this request belongs to. The callbacks compare it with the
        // live field.
        final int generation = mCommentGeneration;
        IHttpComment.GetCommentListTask task = new IHttpComment.GetCommentListTask(mBlogId, "BLOG", mPageIndex);
        task.setCallback(new HttpResponseHandler<Group<Comment>>() {

            @Override
            public void onStart() {
                super.onStart();
                mLoading = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mLoading = false;
                // A reload asked for during this request was blocked by mLoading, so it is sent
                // now that mLoading is false.
                if (generation != mCommentGeneration) {
                    httpRequestBlogComment();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(Group<Comment> data) {
                // A response from before a reload is dropped, so stale pages never mix with the
                // reloaded list.
                if (generation != mCommentGeneration) {
                    return;
                }
                if (mPageIndex == 1) {
                    mCommentAdapter.setList(data.getList());
                } else {
                    mCommentAdapter.addList(data.getList());
                }
                // Paging stops when the held count reaches the server total, for example 25 of 25,
                // or when a page comes back empty.
                if (mCommentAdapter.getList().size() >= data.getTotalSize()
                        || data.getList() == null || data.getList().isEmpty()) {
                    mLoadMoreEnable = false;
                }
                // After a response is accepted, the footer either shows the empty state or is
                // hidden.
                if (mCommentAdapter.getList().size() == 0) {
                    mLoadingView.showEmpty();
                } else {
                    mLoadingView.hide();
                }
                // The page advances only on an accepted response. After a failure, the next scroll
                // asks for the same page again.
                mPageIndex++;
            }
        });
        task.sendGet(TAG);
    }
}
