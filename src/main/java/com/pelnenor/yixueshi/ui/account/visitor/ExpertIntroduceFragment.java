/*
 * Shows one expert's profile from an Account passed in the fragment arguments. initData reads it,
 * and initView binds the header and fills it through updateUI. initView also sets up the optional
 * intro video through updateVideoView and links a four-page ViewPager to a TabLayout. Playback
 * pauses when the app bar fully collapses or the fragment pauses, and all videos are released when
 * the view is destroyed. A broadcast carrying a user id and a follow flag updates the shared
 * mAccount and redraws the header; on one's own profile it also fetches the profile again and
 * replaces mAccount.
 */
package com.pelnenor.yixueshi.ui.account.visitor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.logger.Logger;
import com.qualedex.component.videoplayer.GSYVideoManager;
import com.qualedex.component.videoplayer.listener.GSYSampleCallBack;
import com.qualedex.component.videoplayer.utils.GSYVideoOrientationHelper;
import de.hdodenhof.circleimageview.CircleImageView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.UserFollowController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.ui.account.publish.PublishBlogFragment;
import com.pelnenor.yixueshi.ui.account.publish.PublishConsultationAFragment;
import com.pelnenor.yixueshi.ui.account.publish.PublishConsultationQFragment;
import com.pelnenor.yixueshi.ui.base.BaseReceiverFragment;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.CoverImageVideoPlayer;
import com.pelnenor.yixueshi.widget.TagCloudView;

import java.util.ArrayList;
import java.util.List;

/**
 * Expert profile screen with a header, an optional intro video and four content tabs. It also
 * keeps the follow state in step with "com.pelnenor.stage_account" broadcasts.
 */
public class ExpertIntroduceFragment extends BaseReceiverFragment implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Profile read by every part of the screen: set in initData, replaced on a successful detail
     * fetch, and its follow flag changed by broadcasts. initView and updateUI dereference it
     * without checks, so the "id" argument must hold a non-null Account.
     */
    private Account mAccount;
    private AppBarLayout appBarLayout;
    private CircleImageView iv_headImg;
    private ImageView iv_tag, iv_category;
    private TextView tv_username, tv_motto, tv_fans_num, tv_follow_num, tv_friend_num, tv_category, tv_introduce;
    private Button btn_follow;
    private TagCloudView tagCloudView;

    private View rl_videoPlayer;
    /**
     * Stays null when the account has no video resource, which is why the playback helpers check
     * it before use.
     */
    private CoverImageVideoPlayer mGSYVideoPlayer;
    /**
     * Created only together with the player; disabled except while fullscreen is entered from the
     * fullscreen button.
     */
    private GSYVideoOrientationHelper mOrientationHelper;

    /**
     * Stores the Account as a Parcelable under the key "id", which initData reads back. Passing it
     * through the arguments bundle keeps it when the system recreates the fragment.
     */
    public static ExpertIntroduceFragment newInstance(Account account) {

        Bundle args = new Bundle();
        args.putParcelable("id", account);

        ExpertIntroduceFragment fragment = new ExpertIntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.fragment_expert_introduce;
    }

    @Override
    protected void initData() {
        mAccount = getArguments().getParcelable("id");
    }

    @Override
    protected void initView() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
        // Offset callbacks pause the video once the bar is fully collapsed; onPause removes this
        // listener and onResume adds it back.
        appBarLayout.addOnOffsetChangedListener(this);

        iv_headImg = (CircleImageView) findViewById(R.id.iv_headImg);
        iv_headImg.setOnClickListener(this);
        iv_tag = (ImageView) findViewById(R.id.iv_tag);
        iv_category = (ImageView) findViewById(R.id.iv_category);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_motto = (TextView) findViewById(R.id.tv_motto);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        tv_follow_num = (TextView) findViewById(R.id.tv_follow_num);
        tv_friend_num = (TextView) findViewById(R.id.tv_friend_num);
        tv_category = (TextView) findViewById(R.id.tv_category);

        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        tagCloudView = (TagCloudView) findViewById(R.id.tagCloudView);
        btn_follow = (Button) findViewById(R.id.btn_follow);

        //更新UI
        updateUI();

        //根据是否有视频 来更新UI
        rl_videoPlayer = findViewById(R.id.rl_videoPlayer);

        // Must come after rl_videoPlayer is looked up, because updateVideoView shows or hides that
        // container.
        updateVideoView();

        // btn_follow and iv_headImg also use this fragment as listener; onClick dispatches by view
        // id.
        findViewById(R.id.btn_follow).setOnClickListener(this);
        findViewById(R.id.rl_profile).setOnClickListener(this);
        findViewById(R.id.ll_fans).setOnClickListener(this);
        findViewById(R.id.ll_follow).setOnClickListener(this);
        findViewById(R.id.ll_friend).setOnClickListener(this);

        SimpleFragmentPagerAdapter pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        //设置适配器
        viewPager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count (4) keeps all four child fragments alive, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setCurrentItem(0);

        // Passes window insets on to every page. The pager's own handling runs first, and if it
        // did not consume the insets, each child gets the same insets. If any child consumed them,
        // the system window insets are reported to the parent as consumed.
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                WindowInsetsCompat updateInsets = ViewCompat.onApplyWindowInsets(v, insets);
                if (updateInsets.isConsumed()) {
                    return updateInsets;
                }
                boolean consumed = false;
                for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
                    if (ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), updateInsets).isConsumed()) {
                        consumed = true;
                    }
                }
                return consumed ? updateInsets.consumeSystemWindowInsets() : updateInsets;
            }
        });

        // Posted so it runs after the pending layout pass, when the CoordinatorLayout has resolved
        // the AppBarLayout's behavior; if the behavior is still null, only a log line is written.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)appBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                if (behavior != null) {
                    Logger.d(TAG,"behavior != null");
                    // Because canDrag always returns true, the app bar can be dragged by touch
                    // whatever state the scrolling content is in.
                    behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                            return true;
                        }
                    });
                } else {
                    Logger.d(TAG,"behavior = null");
                }
            }});

        //设置tabLayout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);

        // Switches each tab's custom view between selected and normal styling; a reselect needs no
        // change.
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

        // Each title joins a label with a count from the account's content numbers, in the same
        // order as the adapter pages. For example, a dynamic count of 12 gives the first label, a
        // space and 12.
        String[] tabTitle = new String[]{"动态 " + mAccount.getContentNums().getDynamicNum(), "回答 " + mAccount.getContentNums().getAnswerNum(), "咨询 " + mAccount.getContentNums().getConsultationNum(), "提问 " + mAccount.getContentNums().getQuestionNum()};
        addTab(tabLayout, tabTitle);
    }

    /**
     * Installs a custom view on each tab by index, so there must be no more titles than the four
     * tabs created by setupWithViewPager. Tab 0 is styled as selected here because the selection
     * listener was added after that tab was already selected and does not report it.
     */
    private void addTab(TabLayout mTabLayout, String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), titles[i]));
        }
        PelnenorUtils.changeTabViewSelect(mTabLayout.getTabAt(0));
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when the bar is fully expanded and falls to minus the total scroll
        // range when fully collapsed. For example, with a range of 600, an offset of -600 pauses
        // playback and -599 does not.
        if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ) {
            goOnPlayOnPause();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        goOnPlayOnResume();
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        goOnPlayOnPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    /**
     * Resumes the shared GSYVideoManager first, then this screen's player if one was created.
     */
    protected void goOnPlayOnResume() {
        GSYVideoManager.onResume();
        if(mGSYVideoPlayer != null && mGSYVideoPlayer !=null) {
            mGSYVideoPlayer.onVideoResume();
        }
    }

    protected void goOnPlayOnPause() {
        GSYVideoManager.onPause();
        if(mGSYVideoPlayer != null) {
            mGSYVideoPlayer.onVideoPause();
        }
    }

    /**
     * Returns true when the back press was used to leave fullscreen, so the caller can stop
     * further back handling; false leaves the press to the caller.
     */
    protected boolean goOnPlayBackPressed() {
        if (mGSYVideoPlayer != null && mGSYVideoPlayer.getCurrentPlayer().isIfCurrentIsFullscreen()) {
            mGSYVideoPlayer.onBackFullscreen();
            return true;
        }
        return false;
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases every video held by the shared manager, not only this screen's, and detaches
        // the orientation listener if a video was set up.
        GSYVideoManager.releaseAllVideos();
        if(mOrientationHelper != null) {
            mOrientationHelper.releaseListener();
        }
    }

    /**
     * Builds the four pages behind the tabs, each keyed by the account's user number. Pages 0, 1
     * and 3 use publishing variants when the profile is the current user's and read-only lists
     * otherwise; page 2 is the same for everyone.
     */
    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Must match the four titles built in initView, because addTab looks up tabs by title
         * position.
         */
        final int PAGE_COUNT = 4;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return PelnenorUtils.isMyself(mAccount.getUserNo()) ? PublishBlogFragment.newInstance(mAccount.getUserNo()) : BlogFragment.newInstance(mAccount.getUserNo());
                case 1:
                    return PelnenorUtils.isMyself(mAccount.getUserNo()) ? PublishConsultationAFragment.newInstance(mAccount.getUserNo()) : ConsultationAnswerFragment.newInstance(mAccount.getUserNo());
                case 2:
                    return ConsultationFragment.newInstance(mAccount.getUserNo());
                case 3:
                    return PelnenorUtils.isMyself(mAccount.getUserNo()) ? PublishConsultationQFragment.newInstance(mAccount.getUserNo()) : ConsultationQuestionFragment.newInstance(mAccount.getUserNo());
                case 4:
                default:
                  return null;
            }
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch reads mAccount, so clicks are ignored until an account is set.
        if (mAccount == null)
            return;

        switch (v.getId()) {
            case R.id.btn_follow: {
                UserFollowController controller = UserFollowController.newInstance();
                controller.init(getActivity());
                // Passes the current follow flag to the controller. This method does not redraw
                // the button; broadcastReceiver redraws it when a broadcast for this user arrives.
                controller.followUser(mAccount.getUserNo(), mAccount.isFollow());
            }
            break;

            case R.id.iv_headImg: {//查看头像
                // The image browser takes a list and a start index; a one-element list starting at
                // 0 shows only the head image.
                ArrayList<String> images = new ArrayList<>();
                images.add(mAccount.getHeadImg());
                AppController.startImageBrowseActivity(getActivity(), images, 0);
            }
            break;

            case R.id.rl_profile: {//查看专家介绍
                AppController.startExpertDetailIntroduceActivity(getActivity(), mAccount.getUserNo());
            }
            break;

            case R.id.ll_fans: {//粉丝
                AppController.startFansActivity(getActivity(), mAccount.getUserNo());
            }
            break;

            case R.id.ll_follow: {//我关注的
                AppController.startFollowActivity(getActivity(), mAccount.getUserNo());
            }
            break;
            case R.id.ll_friend:{//好友
                AppController.startFriendActivity(getActivity(),mAccount.getUserNo());
            }
            break;
        }
    }

    /**
     * Redraws the whole header from mAccount: on first layout, after a broadcast changes the
     * follow flag, and after a fresh profile loads. The nested getters for teacher, category and
     * follow info are used without null checks. Tab titles and pages are not rebuilt here.
     */
    private void updateUI() {
        ImageLoader.loadPlaceholder(getActivity(), iv_headImg, mAccount.getHeadImg(), R.mipmap.global_default);
        //更新分类Icon 分类名 职称
        ImageLoader.loadPlaceholder(getActivity(), iv_category, mAccount.getAteacherInfo().getCategoryInfo().getCategoryIcon(), R.mipmap.global_default);
        tv_category.setText(mAccount.getAteacherInfo().getCategoryInfo().getCategory());
        tv_introduce.setText(mAccount.getAteacherInfo().getJobTitle());

        tv_username.setText(mAccount.getName());
        // A null or empty motto falls back to a fixed placeholder text.
        if (TextUtils.isEmpty(mAccount.getMotto())) {
            tv_motto.setText("暂无更新签名内容");
        } else {
            tv_motto.setText(mAccount.getMotto());
        }
        tv_fans_num.setText(PelnenorUtils.formatNumberAutoSize(mAccount.getFollowInfo().getFansNum()));
        tv_follow_num.setText(PelnenorUtils.formatNumberAutoSize(mAccount.getFollowInfo().getFollowNum()));
        tv_friend_num.setText(PelnenorUtils.formatNumberAutoSize(mAccount.getFollowInfo().getFriendNum()));

        // Any teacher type other than "EXPERTS", null included, gets the second badge; the badge
        // is visible in both cases.
        if (TextUtils.equals("EXPERTS", mAccount.getAteacherInfo().getAteacherType())) {
            iv_tag.setImageResource(R.mipmap.ic_expert_et);
            iv_tag.setVisibility(View.VISIBLE);
        } else {
            iv_tag.setImageResource(R.mipmap.ic_expert_ds);
            iv_tag.setVisibility(View.VISIBLE);
        }

        tagCloudView.setTagList(mAccount.getAteacherInfo().getAqTypes());

        // The follow button is hidden on one's own profile. Otherwise its text, background and
        // colour show whether this account is already followed.
        if (PelnenorUtils.isMyself(mAccount.getUserNo())) {
            btn_follow.setVisibility(View.GONE);
        } else {
            if (mAccount.isFollow()) {
                btn_follow.setText("取消关注");
                btn_follow.setBackgroundResource(R.drawable.bg_corner_gray);
                btn_follow.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
            } else {
                btn_follow.setText("关注");
                btn_follow.setBackgroundResource(R.drawable.bg_corner_white_border_blue);
                btn_follow.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
            }
            btn_follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a non-empty video resource creates the player. Without one, mGSYVideoPlayer and
     * mOrientationHelper stay null and the container is hidden.
     */
    private void updateVideoView() {
        if (!TextUtils.isEmpty(mAccount.getAteacherInfo().getVideoResource())) {
            //增加封面
            mGSYVideoPlayer = (CoverImageVideoPlayer) findViewById(R.id.videoPlayer);
            //设置图片
            mGSYVideoPlayer.loadCoverImage(mAccount.getAteacherInfo().getVideoCover(), R.mipmap.global_default);
            //设置地址
            mGSYVideoPlayer.setUp(mAccount.getAteacherInfo().getVideoResource(), false, null, "");
            //隐藏标题和返回键
            mGSYVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            mGSYVideoPlayer.getBackButton().setVisibility(View.GONE);

            //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
            mOrientationHelper = new GSYVideoOrientationHelper(getActivity(), mGSYVideoPlayer);
            // Orientation tracking is off while the video plays inline, on once the fullscreen
            // button is pressed, and off again when fullscreen is left.
            mOrientationHelper.setEnable(false);
            mGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrientationHelper.setEnable(true);
                    mGSYVideoPlayer.startWindowFullscreen(getActivity(), true, true);
                }
            });

            mGSYVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
                @Override
                public void onQuitFullscreen(String url, Object... objects) {
                    super.onQuitFullscreen(url, objects);
                    mOrientationHelper.setEnable(false);
                }

                @Override
                public void onEnterFullscreen(String url, Object... objects) {
                    super.onEnterFullscreen(url, objects);
                }
             });
            mGSYVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrientationHelper.setEnable(true);
                    mGSYVideoPlayer.startWindowFullscreen(getActivity(), true, true);
                }
            });
            mGSYVideoPlayer.setIsTouchWidget(false);
            mGSYVideoPlayer.hideSmallVideo();
            rl_videoPlayer.setVisibility(View.VISIBLE);
        } else {
            rl_videoPlayer.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the profile again for the current user number, tagged with TAG. A progress dialog
     * spans onStart to onFinish, and a failure only shows the message. Success replaces mAccount
     * with the returned account and redraws the header.
     */
    private void httpRequestDetail() {
        IHttpAccount.AccountProfileTask profileTask = new IHttpAccount.AccountProfileTask(mAccount.getUserNo());
        profileTask.setCallback(new HttpResponseHandler<Account>() {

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
            public void onFailure(int statusCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(Account user) {

                mAccount = user;
                updateUI();
            }
        });
        profileTask.sendGet(TAG);
    }

    /**
     * Subscribes only to the account-state action that broadcastReceiver handles.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> filters = new ArrayList<>();
        filters.add("com.pelnenor.stage_account");
        return filters;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_account":
                // The "id" extra names the user whose follow state changed, and "txt" carries the
                // new flag, which defaults to false when absent.
                String id = intent.getStringExtra("id");
                boolean follow = intent.getBooleanExtra("txt", false);
                // Only a broadcast about the displayed user changes its flag. For example, an id
                // equal to this account's user number with txt true switches the button to the
                // unfollow style.
                if (mAccount != null && TextUtils.equals(mAccount.getUserNo(), id)) {
                    mAccount.setFollow(follow);
                    updateUI();
                }
                // On one's own profile, any such broadcast reloads the profile from the server,
                // whichever user it names.
                if (mAccount != null && PelnenorUtils.isMyself(mAccount.getUserNo())) {
                    httpRequestDetail();
                }
                break;
        }
    }
}
