/*
 * Shows one question's header above a three-tab pager of its answer lists, all keyed by the
 * problem id from the launching intent. initData reads the id, initView builds the header, tabs
 * and pager, and initLoad creates the controller and fetches the question detail. A successful
 * fetch stores the question in mConsultationQ through updateUI. Question and account broadcasts
 * either patch that stored question or fetch it again, and the header's click callbacks read from
 * it. Lifecycle callbacks pause, resume and release the header's playback, and collapsing the app
 * bar also pauses it.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.ConsultationQAController;
import com.pelnenor.yixueshi.controller.UserFollowController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.ConsultationQ;
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.view.ConsultationQHeaderView;
import com.pelnenor.yixueshi.view.ToolbarHeaderContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * 众问回答
 */
public class ConsultationQAAllAActivity extends BaseReceiverActivity implements
        View.OnClickListener,
        AppBarLayout.OnOffsetChangedListener,
        ConsultationQHeaderView.OnConsultationQClickListener {

    private AppBarLayout mAppBarLayout;
    private ToolbarHeaderContainer mToolbarHeaderContainer;
    private ConsultationQHeaderView mConsultationQHeaderView;
    private Button btnPublish;

    private ConsultationQAController mConsultationQAController;
    /**
     * Read from the "id" extra in initData and replaced in onNewIntent; the pager fragments and
     * every request use it.
     */
    private String mProblemId;
    /**
     * Null until the first detail request succeeds; the broadcast handlers check for null before
     * patching it.
     */
    private ConsultationQ mConsultationQ;

    @Override
    protected List<String> broadcastFilter() {
        // These are the two actions that broadcastReceiver switches on.
        List<String> filterArray = new ArrayList<>();
        filterArray.add("com.pelnenor.stage_account");
        filterArray.add("com.pelnenor.stage_consultation_Q");
        return filterArray;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.pelnenor.stage_consultation_Q": {
                Question question = intent.getParcelableExtra("clazz");
                int type = intent.getIntExtra("type", 0);
                // Only events about the question shown here are handled; events for other problem
                // ids are ignored.
                if (TextUtils.equals(mProblemId, question.getProblemId())) {
                    switch (type) {
                        case PelnenorConstants.HandleAction.DELETE: // 删除
                            finish();
                            break;
                        // Follow sets the local flag so the header updates at once, then also
                        // fetches the detail again, which replaces mConsultationQ when it
                        // succeeds.
                        case PelnenorConstants.HandleAction.FOLLOW: // 众问关注
                            if (mConsultationQ != null) {
                                mConsultationQ.setFollowState(question.isFollow());
                                updateUI(mConsultationQ);
                            }
                            httpRequestDetail();
                            break;
                        case PelnenorConstants.HandleAction.FORWARD: // 众问转发
                            if (mConsultationQ != null) {
                                // Forward only increments the local count, for example from 5 to
                                // 6, without a new fetch.
                                int originNum = mConsultationQ.getForwardNum();
                                mConsultationQ.setForwardNum(originNum + 1);
                                updateUI(mConsultationQ);
                            }
                            break;
                        default:
                            // Any other action type fetches the detail again.
                            httpRequestDetail();
                            break;
                    }
                }
            }
            break;
            case "com.pelnenor.stage_account": {
                // The "id" extra is a user id and "txt" that user's new follow flag; it is applied
                // only when that user wrote the shown question.
                String userId = intent.getStringExtra("id");
                boolean follow = intent.getBooleanExtra("txt", false);
                if (mConsultationQ != null && TextUtils.equals(mConsultationQ.getUserNo(), userId)) {
                    mConsultationQ.setFollowUser(follow);
                    updateUI(mConsultationQ);
                }
            }
            break;
        }
    }

    @Override
    protected void initActionBar() {
        // The navigation icon closes the screen, and the share item shares the question with an
        // empty title if the detail has not loaded yet.
        setToolbarTitle("全部回答", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.share, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menu) {
                if (mConsultationQ == null) {
                    AppController.shareQuestion(getActivity(), mProblemId, "");
                } else {
                    AppController.shareQuestion(getActivity(), mProblemId, mConsultationQ.getTitle());
                }
                return false;
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_consultation_qaall_answer;
    }

    @Override
    protected void initData() {
        // getItem passes this id to each pager fragment, so it must be set before the adapter
        // creates them.
        mProblemId = getIntent().getStringExtra("id");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the header is fetched again here; answer fragments that already exist keep the id
        // they were given in their arguments.
        mProblemId = intent.getStringExtra("id");
        httpRequestDetail();
    }

    @Override
    protected void initView() {
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);

        // The header is built in code, inserted into the toolbar container below, and reports its
        // clicks to this activity.
        mConsultationQHeaderView = new ConsultationQHeaderView(getActivity());
        mConsultationQHeaderView.setOnConsultationQClickListener(this);
        mToolbarHeaderContainer = (ToolbarHeaderContainer) findViewById(R.id.toolbar_header_container);
        // Whenever the container's height changes, the app bar is reset to fully expanded (offset
        // 0) and dragging the app bar itself is always allowed.
        mToolbarHeaderContainer.setHeightChangeCallback(new ToolbarHeaderContainer.HeightChangeCallback() {
            @Override
            public void change(int height) {
                CoordinatorLayout.LayoutParams colp = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) colp.getBehavior();
                int top = behavior.getTopAndBottomOffset();
                if (top != 0) {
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
        mToolbarHeaderContainer.addView(mConsultationQHeaderView);

        btnPublish = (Button) findViewById(R.id.btn_publish);
        btnPublish.setOnClickListener(this);

        SimpleFragmentPagerAdapter pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 3 keeps all three answer fragments alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per page with the empty titles from getPageTitle;
        // addTab must run after it, or getTabAt would return null.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                PelnenorUtils.changeTabViewSelect(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                PelnenorUtils.changeTabViewNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        addTab(tabLayout, PelnenorConstants.TAB_CONSULTATION_QA_ANSWER);
    }

    /**
     * Puts a custom view on tab i for each label, so the array must not hold more entries than
     * there are pages. Tab 0 is styled as selected directly because the selection listener was
     * added after the tabs were populated.
     */
    private void addTab(TabLayout tabLayout, String[] tabView) {
        for (int i = 0; i < tabView.length; i++) {
            tabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), tabView[i]));
        }
        PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
    }

    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Must match the cases in getItem: positions 0, 1 and 2 map to answer-list types 1, 2 and
         * 4, and any other position returns null.
         */
        final int PAGE_COUNT = 3;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ConsultationQAAllAFragment.newInstance(1, mProblemId);
                case 1:
                    return ConsultationQAAllAFragment.newInstance(2, mProblemId);
                case 2:
                    return ConsultationQAAllAFragment.newInstance(4, mProblemId);
            }
            return null;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The titles stay empty because addTab supplies each tab's label as a custom view.
            return "";
        }
    }

    @Override
    protected void initLoad() {
        // This controller is initialised only in clickFollowQuestion; of its callbacks, only
        // question deletion does anything, and it closes the screen.
        mConsultationQAController = ConsultationQAController.newInstance();
        mConsultationQAController.setOnActionHandleListener(new ConsultationQAController.OnActionHandleListener() {
            @Override
            public void onQuestionFollow() {
            }

            @Override
            public void onQuestionDelete() {
                finish();
            }

            @Override
            public void onAnswerSupport() {
            }

            @Override
            public void onAnswerOppose() {
            }

            @Override
            public void onAnswerDelete() {
            }
        });
        // First fetch of the question detail for the header.
        httpRequestDetail();
    }

    /**
     * 更新UI
     *
     * @param data
     */
    private void updateUI(ConsultationQ data) {
        // Both the fetch and the broadcast paths go through here, so the stored question and the
        // header always show the same object.
        mConsultationQ = data;
        mConsultationQHeaderView.updateUI(mConsultationQ);
    }


    /**
     * 根据id获取众问详情(拼装变量{mConsultationQ})
     */
    private void httpRequestDetail() {
        // POSTs the id tagged with TAG; a progress dialog spans onStart to onFinish, a failure
        // shows the server message, and a success replaces mConsultationQ.
        IHttpConsultation.ConsultationByProblemDetailsTask task = new IHttpConsultation.ConsultationByProblemDetailsTask(mProblemId);
        task.setCallback(new HttpResponseHandler<ConsultationQ>() {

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
            public void onFailure(int code, String responseMsg) {
                showToast(responseMsg);
            }

            @Override
            public void onSuccess(ConsultationQ data) {
                updateUI(data);
            }
        });
        task.sendPost(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered only while resumed and removed again in onPause.
        mAppBarLayout.addOnOffsetChangedListener(this);
        if (mConsultationQHeaderView != null) {
            mConsultationQHeaderView.goOnPlayOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        mAppBarLayout.removeOnOffsetChangedListener(this);
        if (mConsultationQHeaderView != null) {
            mConsultationQHeaderView.goOnPlayOnPause();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when expanded to minus the scroll range when fully collapsed;
        // with a range of 600, an offset of -600 pauses playback. Partial collapses do nothing,
        // and playback resumes only in onResume.
        if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            // 头部完全折叠时暂停播放
            if (mConsultationQHeaderView != null) {
                mConsultationQHeaderView.goOnPlayOnPause();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The header gets the first chance at a back press; if it consumes it, the activity stays
        // open.
        if (mConsultationQHeaderView != null) {
            // 判断处理视频退出事件
            if (mConsultationQHeaderView.backPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The header is released before the activity's own teardown.
        if (mConsultationQHeaderView != null) {
            mConsultationQHeaderView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_publish) {
            // Opens the publish screen in answer mode for this question.
            AppController.startConsultationPublishActivity(getActivity(), ConsultationPublishActivity.TYPE_ANSWER, mProblemId);
        }
    }

    @Override
    public void clickMySelf() {
        // Uses a fresh controller rather than mConsultationQAController, so the listener set in
        // initLoad is not attached to it.
        ConsultationQAController controller = ConsultationQAController.newInstance();
        controller.init(getActivity());
        controller.handleMyQuestion(mConsultationQ.getProblemId());
    }

    @Override
    public void clickFollowUser() {
        UserFollowController controller = UserFollowController.newInstance();
        controller.init(getActivity());
        // Passes the author's user number and the current follow flag; the flag held here changes
        // only through a matching account broadcast or a new fetch.
        controller.followUser(mConsultationQ.getUserNo(), mConsultationQ.isFollowUser());
    }

    @Override
    public void clickSeeFollowUserList() {
        AppController.startConsultationQFollowUserActivity(getActivity(), mProblemId);
    }

    @Override
    public void clickFollowQuestion() {
        // The shared controller is initialised with the activity on every click before following.
        mConsultationQAController.init(getActivity());
        mConsultationQAController.followQuestion(mConsultationQ.getProblemId(), mConsultationQ.isFollowState());
    }

    @Override
    public void clickInvitation() {
        // The category ids come from the loaded detail.
        AppController.startConsultationInvitationUserActivity(getActivity(), mProblemId, mConsultationQ.getCategoryId(), mConsultationQ.getCategoryMainId());
    }

    @Override
    public void clickComplain() {
        // The complaint is filed with the type "QUESTION" against this problem id.
        AppController.startComplainActivity(getActivity(), "QUESTION", mProblemId);
    }

    @Override
    public void clickSeeDetail() {
    }

    @Override
    public void clickSeeUser() {
        // Opens the profile of the user who asked the question.
        AppController.startVisitorDetailActivity(getActivity(), mConsultationQ.getUserNo());
    }
}
