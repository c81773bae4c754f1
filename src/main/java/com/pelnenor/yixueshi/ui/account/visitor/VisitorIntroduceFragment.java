/*
 * Renders an account's profile from the Account passed in its arguments. The header shows avatar,
 * name, motto, fan, follow and friend counts and a follow button, and sits above four paged lists
 * whose tab titles carry content counts. updateUI draws the header from mAccount. It runs once in
 * initView, again when the "com.pelnenor.stage_account" broadcast reports a follow change for this
 * user, and after a refetch, which that broadcast triggers when the profile is the current user's.
 * When the account is the current user's, pages 0, 1 and 3 use publish variants and the follow
 * button is hidden.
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
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.logger.Logger;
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

import java.util.ArrayList;
import java.util.List;

public class VisitorIntroduceFragment extends BaseReceiverFragment implements View.OnClickListener {

    private CircleImageView iv_headImg;
    private TextView tv_username, tv_motto, tv_fans_num, tv_follow_num, tv_friend_num;
    private Button btn_follow;

    private Account mAccount;

    /**
     * The whole Account is parcelled under the key "id", which initData reads back.
     */
    public static VisitorIntroduceFragment newInstance(Account account) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("id", account);
        VisitorIntroduceFragment fragment = new VisitorIntroduceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> actionList = new ArrayList();
        actionList.add("com.pelnenor.stage_account");
        return actionList;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_account":
                String id = intent.getStringExtra("id");
                // The new follow state comes from the "txt" extra and defaults to false when
                // absent.
                boolean follow = intent.getBooleanExtra("txt", false);
                // Updates only when the broadcast's id matches this account's user number, then
                // redraws the header with the new follow flag.
                if (mAccount != null && TextUtils.equals(mAccount.getUserNo(), id)) {
                    mAccount.setFollow(follow);
                    updateUI();
                }
                // For the current user's own profile, every such broadcast triggers a refetch,
                // whether or not the id matched.
                if (mAccount != null && PelnenorUtils.isMyself(mAccount.getUserNo())) {//查看个人信息，更新个人信息
                    httpRequestDetail();
                }
                break;
        }
    }

    @Override
    protected void initData() {
        // initView and every handler dereference mAccount, so the arguments must carry a non-null
        // Account.
        mAccount = getArguments().getParcelable("id");
    }

    @Override
    protected void initLoad() {
    }


    @Override
    protected int onBindLayoutResId() {
        return R.layout.fragment_user_visitor_introduce;
    }

    @Override
    protected void initView() {
        iv_headImg = (CircleImageView) findViewById(R.id.iv_headImg);
        iv_headImg.setOnClickListener(this);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_motto = (TextView) findViewById(R.id.tv_motto);
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        tv_follow_num = (TextView) findViewById(R.id.tv_follow_num);
        tv_friend_num = (TextView) findViewById(R.id.tv_friend_num);
        btn_follow = (Button) findViewById(R.id.btn_follow);
        btn_follow.setOnClickListener(this);

        // The header is drawn before the pager is set up; this needs getFollowInfo to be non-null.
        updateUI();

        findViewById(R.id.ll_fans).setOnClickListener(this);
        findViewById(R.id.ll_follow).setOnClickListener(this);
        findViewById(R.id.ll_friend).setOnClickListener(this);

        // The child fragment manager makes the nested list pages belong to this fragment rather
        // than the host activity.
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // With exactly four pages, a limit of 4 keeps every page alive once created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        // First lets the pager apply the insets itself and returns early if they are consumed.
        // Otherwise it dispatches the same insets to each child page and returns them with system
        // window insets consumed when the loop flags consumption.
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
                WindowInsetsCompat insets = ViewCompat.onApplyWindowInsets(v, originalInsets);
                if (insets.isConsumed()) {
                    return insets;
                }

                boolean consumed = false;
                for (int i = 0, count = viewPager.getChildCount(); i < count; i++) {
                    ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), insets);
                    if (insets.isConsumed()) {
                        consumed = true;
                    }
                }
                return consumed ? insets.consumeSystemWindowInsets() : insets;
            }
        });
        // Posted so that it runs after layout, when the CoordinatorLayout has attached the
        // AppBarLayout's behavior. The behavior can still be null, which is only logged. canDrag
        // returning true lets the app bar be dragged by touches on the bar itself.
        viewPager.post(new Runnable() {
                           @Override
                           public void run() {
                               AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbarLayout);
                               CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                               AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                               if (behavior != null) {
                                   Logger.d(TAG, "behavior != null");
                                   behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                                       @Override
                                       public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                           return true;
                                       }
                                   });
                               } else {
                                   Logger.d(TAG, "behavior = null");
                               }
                           }
                       }
        );


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.setupWithViewPager(viewPager);
        // Swaps the tab views between selected and normal styles. Reselection needs no change.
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
        // The four titles match PAGE_COUNT and pair each label with its count; for example, a
        // dynamic count of 12 gives "动态 12". getContentNums must be non-null.
        addTab(tabLayout, new String[]{"动态 " + mAccount.getContentNums().getDynamicNum(), "回答 " + mAccount.getContentNums().getAnswerNum(), "咨询 " + mAccount.getContentNums().getConsultationNum(), "提问 " + mAccount.getContentNums().getQuestionNum()});
    }

    /**
     * Unlike the activity's version, this one styles tab 0 unconditionally, so titles must be
     * non-empty.
     */
    private void addTab(TabLayout tabLayout, String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), titles[i]));
        }

        PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
    }

    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Must equal the number of titles passed to addTab and the number of positions handled in
         * getItem.
         */
        final int PAGE_COUNT = 4;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // For the current user, positions 0, 1 and 3 return the publish variants, and position
            // 2 is the same for everyone. The null fallback is unreachable while getCount is 4.
            switch (position) {
                case 0:
                    if (PelnenorUtils.isMyself(mAccount.getUserNo())) {
                        return PublishBlogFragment.newInstance(mAccount.getUserNo());
                    }
                    return BlogFragment.newInstance(mAccount.getUserNo());
                case 1:
                    if (PelnenorUtils.isMyself(mAccount.getUserNo())) {
                        return PublishConsultationAFragment.newInstance(mAccount.getUserNo());
                    }
                    return ConsultationAnswerFragment.newInstance(mAccount.getUserNo());
                case 2:
                    return ConsultationFragment.newInstance(mAccount.getUserNo());
                case 3:
                    if (PelnenorUtils.isMyself(mAccount.getUserNo())) {
                        return PublishConsultationQFragment.newInstance(mAccount.getUserNo());
                    }
                    return ConsultationQuestionFragment.newInstance(mAccount.getUserNo());
            }
            return null;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_headImg:
                // The image browser gets a one-item list holding the avatar URL and opens at index
                // 0.
                ArrayList<String> list = new ArrayList<>();
                list.add(mAccount.getHeadImg());
                AppController.startImageBrowseActivity(getActivity(), list, 0);
                break;
            case R.id.btn_follow:
                UserFollowController controller = UserFollowController.newInstance();
                controller.init(getActivity());
                // The current follow flag is passed so the controller can decide the action. This
                // fragment redraws the button only when the account broadcast arrives or a refetch
                // completes.
                controller.followUser(mAccount.getUserNo(), mAccount.isFollow());
                break;
            case R.id.ll_fans:
                AppController.startFansActivity(getActivity(), mAccount.getUserNo());
                break;
            case R.id.ll_follow:
                AppController.startFollowActivity(getActivity(), mAccount.getUserNo());
                break;
            case R.id.ll_friend:
                AppController.startFriendActivity(getActivity(), mAccount.getUserNo());
                break;
        }
    }

    /**
     * Redraws only the header; tab titles keep the counts from initView.
     */
    private void updateUI() {
        ImageLoader.load(getActivity(), iv_headImg, mAccount.getHeadImg());
        tv_username.setText(mAccount.getName());
        // A null or empty motto shows the placeholder text.
        if (TextUtils.isEmpty(mAccount.getMotto())) {
            tv_motto.setText("暂无更新签名内容");
        } else {
            tv_motto.setText(mAccount.getMotto());
        }
        tv_fans_num.setText(PelnenorUtils.formatNumberAutoSize(mAccount.getFollowInfo().getFansNum()));
        tv_follow_num.setText(PelnenorUtils.formatNumberAutoSize(mAccount.getFollowInfo().getFollowNum()));
        tv_friend_num.setText(PelnenorUtils.formatNumberAutoSize(mAccount.getFollowInfo().getFriendNum()));
        // On the own profile the follow button is hidden. Otherwise it is made visible again with
        // text, background and colour chosen from the follow flag.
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
     * Refetches by the current account's user number. Success replaces mAccount and redraws the
     * header, but neither the pages nor the tab titles are rebuilt. Failure only shows a toast.
     */
    private void httpRequestDetail() {
        IHttpAccount.AccountProfileTask task = new IHttpAccount.AccountProfileTask(mAccount.getUserNo());
        task.setCallback(new HttpResponseHandler<Account>() {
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
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(Account account) {
                mAccount = account;
                updateUI();
            }
        });
        task.sendGet(TAG);
    }


}
