/*
 * Builds the "my" tab for the signed-in user: a header with avatar, name, fan, friend and follow
 * counts and a usable-coupon count, plus buttons that open account-related screens. The account
 * held by PelnenorAccountManager is the shared state: httpRequestDetail fetches the profile,
 * stores it there, and updateUI always redraws from it rather than from the response. Broadcasts
 * and onResume decide between a network refetch and a redraw from that cached account. The toolbar
 * starts transparent over the content and fades in as the scroll view moves. Every click first
 * reads the current account and is dropped when there is none.
 */
package com.pelnenor.yixueshi.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.observable.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.account.MyProfileActivity;
import com.pelnenor.yixueshi.ui.account.SettingActivity;
import com.pelnenor.yixueshi.ui.account.browse.MyLatelyBrowseActivity;
import com.pelnenor.yixueshi.ui.account.consultation.MyConsultationActivity;
import com.pelnenor.yixueshi.ui.account.expert.ExpertManageActivity;
import com.pelnenor.yixueshi.ui.account.expert.enter.ExpertEnterIntroduceActivity;
import com.pelnenor.yixueshi.ui.account.follow.MyFollowActivity;
import com.pelnenor.yixueshi.ui.account.publish.MyPublishActivity;
import com.pelnenor.yixueshi.ui.base.BaseReceiverFragment;
import com.pelnenor.yixueshi.ui.coupon.CouponListActivity;
import com.pelnenor.yixueshi.ui.message.MessageListActivity;
import com.pelnenor.yixueshi.ui.order.OrderListActivity;
import com.pelnenor.yixueshi.ui.organization.enter.OrganizationEnterIntroduceActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.TitleCenterToolbar;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseReceiverFragment implements View.OnClickListener {

    private TitleCenterToolbar mToolbar;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ObservableScrollView scrollView;

    private ImageView iv_headImg;
    private TextView tv_username;
    private TextView tv_userProfile;
    private TextView tv_fans_num;
    private TextView tv_friend_num;
    private TextView tv_follow_num;
    private TextView tv_coupon_count;

    /**
     * Set by the "com.pelnenor.stage_account" broadcast and cleared by the next onResume, which then
     * refetches instead of only redrawing.
     */
    private boolean refresh = false;

    /**
     * Only these three actions reach broadcastReceiver; each is handled differently there.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> filters = new ArrayList<>();
        filters.add("com.pelnenor.stageuser.state_changed");
        filters.add("com.pelnenor.stageuser.info_change");
        filters.add("com.pelnenor.stage_account");
        return filters;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        // info_change triggers a network refetch, state_changed only redraws from the cached
        // account, and stage_account just defers the refetch to the next onResume; any other
        // action does nothing.
        switch (action) {
            case "com.pelnenor.stageuser.info_change":
                httpRequestDetail();
                break;
            case "com.pelnenor.stageuser.state_changed":
                updateUI();
                break;
            case "com.pelnenor.stage_account":
                refresh = true;
                break;
        }
    }

    @Override
    protected void initView() {
        mToolbar = (TitleCenterToolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("我的");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation button is used as a message-list shortcut, not as a back button.
                startActivity(new Intent(getActivity(), MessageListActivity.class));
            }
        });
        mToolbar.setNavigationIcon(R.mipmap.ic_nav_7);
        mToolbar.inflateMenu(R.menu.service);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The clicked item is not inspected, so every item of the inflated menu opens the
                // contact service.
                AppController.startContactService(getActivity());
                return false;
            }
        });

        // Transparent at first; the scroll callback below sets the real background colour and
        // alpha.
        mToolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        // Top padding equal to the status bar height lets the toolbar sit under the status bar
        // while its title stays below it.
        mToolbar.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mToolbar.getMeasuredHeight();
                int paddingTop = mToolbar.getPaddingTop();
                ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
                // Height becomes the status-bar padding plus 48dp. For example, 24dp of padding
                // gives 72dp in pixels, so the padding does not eat into the 48dp bar.
                params.height = paddingTop + DensityUtils.dipToPx(getActivity(), 48.0f);
                mToolbar.setLayoutParams(params);
                // Removed after the first pass because setLayoutParams requests another layout,
                // which would call this listener again on every layout.
                mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The menu is attached to the toolbar directly, so the fragment does not take part in the
        // host's options menu.
        setHasOptionsMenu(false);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.orange));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh refetches the profile; the spinner is stopped in the request
                // callbacks.
                httpRequestDetail();
            }
        });

        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        scrollView.addScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                int toolbarHeight = mToolbar.getMeasuredHeight();
                // Before the toolbar is measured its height reads 0, so every scroll position
                // falls into this fully opaque branch.
                if (scrollY >= toolbarHeight * 2.5) {
                    mToolbar.setBackgroundColor(PelnenorUtils.getToolbarColor(255));
                } else if (scrollY >= toolbarHeight) {
                    // fade the toolbar in between one and two and a half toolbar heights
                    float ratio = (scrollY - toolbarHeight) / (toolbarHeight * 1.5f);
                    // With a 100px toolbar, scrollY 175 gives ratio 75/150 = 0.5 and alpha 127;
                    // scrollY 250 already hits the opaque branch above.
                    int alpha = (int) (ratio * 255.0f);
                    mToolbar.setBackgroundColor(PelnenorUtils.getToolbarColor(alpha));
                } else {
                    // Above one toolbar height of scroll the header is fully visible, so the
                    // toolbar stays fully transparent.
                    mToolbar.setBackgroundColor(PelnenorUtils.getToolbarColor(0));
                }
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState s) {
            }
        });

        iv_headImg = (ImageView) findViewById(R.id.iv_headImg);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_userProfile = (TextView) findViewById(R.id.tv_userProfile);
        tv_userProfile.setText("编辑个人资料");
        tv_fans_num = (TextView) findViewById(R.id.tv_fans_num);
        tv_friend_num = (TextView) findViewById(R.id.tv_friend_num);
        tv_follow_num = (TextView) findViewById(R.id.tv_follow_num);
        tv_coupon_count = (TextView) findViewById(R.id.tv_coupon_count);

        // All these views route to onClick below, which switches on the view id.
        findViewById(R.id.iv_headImg).setOnClickListener(this);
        findViewById(R.id.ll_profile).setOnClickListener(this);
        findViewById(R.id.ll_fans).setOnClickListener(this);
        findViewById(R.id.ll_friend).setOnClickListener(this);
        findViewById(R.id.ll_follow).setOnClickListener(this);
        findViewById(R.id.btn_browse).setOnClickListener(this);
        findViewById(R.id.btn_myfollow).setOnClickListener(this);
        findViewById(R.id.btn_mypublish).setOnClickListener(this);
        findViewById(R.id.btn_consultation).setOnClickListener(this);
        findViewById(R.id.btn_order).setOnClickListener(this);
        findViewById(R.id.btn_coupon).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.btn_reg_expert).setOnClickListener(this);
        findViewById(R.id.btn_reg_org).setOnClickListener(this);
        findViewById(R.id.btn_invitation).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {
        // First load always goes to the network rather than drawing from the cached account.
        httpRequestDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refresh) {
            refresh = false;
            httpRequestDetail();
        } else {
            // Without a pending stage_account broadcast, returning to the fragment only redraws,
            // so changes made on other screens to the cached account show up without a request.
            updateUI();
        }
    }

    @Override
    public void onClick(View view) {
        Account account = PelnenorAccountManager.getImpl().getAccount();
        // No account means every button, including settings and registration, does nothing.
        if (account == null) return;
        switch (view.getId()) {
            case R.id.iv_headImg:
                // The avatar, fans, friends and follows entries all pass the user number to
                // AppController.
                AppController.startVisitorDetailActivity(getActivity(), account.getUserNo());
                break;
            case R.id.ll_profile:
                startActivity(new Intent(getActivity(), MyProfileActivity.class));
                break;
            case R.id.ll_fans:
                AppController.startFansActivity(getActivity(), account.getUserNo());
                break;
            case R.id.ll_friend:
                AppController.startFriendActivity(getActivity(), account.getUserNo());
                break;
            case R.id.ll_follow:
                AppController.startFollowActivity(getActivity(), account.getUserNo());
                break;
            case R.id.btn_browse:
                startActivity(new Intent(getActivity(), MyLatelyBrowseActivity.class));
                break;
            case R.id.btn_myfollow:
                startActivity(new Intent(getActivity(), MyFollowActivity.class));
                break;
            case R.id.btn_mypublish:
                startActivity(new Intent(getActivity(), MyPublishActivity.class));
                break;
            case R.id.btn_consultation:
                startActivity(new Intent(getActivity(), MyConsultationActivity.class));
                break;
            case R.id.btn_order:
                startActivity(new Intent(getActivity(), OrderListActivity.class));
                break;
            case R.id.btn_coupon:
                startActivity(new Intent(getActivity(), CouponListActivity.class));
                break;
            case R.id.btn_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.btn_reg_expert:
                // Without audit data the user has never applied, so the expert introduction page
                // opens.
                if (account != null && account.getUcat() != null) {
                    Account.UcatBean ucat = account.getUcat();
                    // SUCCESS: a disabled account gets a message (您的账号已被禁用, "your account has been
                    // disabled"), a closed one goes back to the introduction, and otherwise the
                    // expert management screen opens.
                    if ("SUCCESS".equals(ucat.getAuditState())) {
                        if (account.getUcat().isIsDisabled()) { //被禁用
                            showDialogToast("您的账号已被禁用");
                        } else if (account.getUcat().isIsClosed()) {
                            startActivity(new Intent(getActivity(), ExpertEnterIntroduceActivity.class));
                        } else { //正常
                            startActivity(new Intent(getActivity(), ExpertManageActivity.class));
                        }
                    } else if ("PASS".equals(ucat.getAuditState())) {
                        startActivity(new Intent(getActivity(), ExpertEnterIntroduceActivity.class));
                    } else if ("NOT_AUDIT".equals(ucat.getAuditState())) {
                        if (account.getUcat().isIsDeposited()) {
                            showDialogToast("资料审核中", "您的申请正在审核中，请耐心等候!");
                        } else {
                            startActivity(new Intent(getActivity(), ExpertEnterIntroduceActivity.class));
                        }
                    }
                } else {
                    startActivity(new Intent(getActivity(), ExpertEnterIntroduceActivity.class));
                }
                break;
            case R.id.btn_reg_org:
                startActivity(new Intent(getActivity(), OrganizationEnterIntroduceActivity.class));
                break;
            case R.id.btn_invitation:
                AppController.startInvitationActivity(getActivity());
                break;
        }
    }

    private void updateUI() {
        Account account = PelnenorAccountManager.getImpl().getAccount();
        // With no cached account the views keep whatever they last showed.
        if (account != null) {
            // The headimg placeholder is shown until the avatar loads.
            ImageLoader.loadPlaceholder(getActivity(), iv_headImg, account.getHeadImg(), R.mipmap.headimg);
            tv_username.setText(account.getName());
            tv_fans_num.setText(PelnenorUtils.formatNumberAutoSize(account.getFollowInfo().getFansNum()));
            tv_friend_num.setText(PelnenorUtils.formatNumberAutoSize(account.getFollowInfo().getFriendNum()));
            tv_follow_num.setText(PelnenorUtils.formatNumberAutoSize(account.getFollowInfo().getFollowNum()));

            // For example, 3 discounts shows "3张可使用" ("3 usable"); zero or less clears the text so
            // an old count does not remain.
            if (account.getDiscountNum() > 0) {
                tv_coupon_count.setText(account.getDiscountNum() + "张可使用");
            } else {
                tv_coupon_count.setText("");
            }
        }
    }

    private void httpRequestDetail() {
        // Each call builds a new task, so overlapping refreshes, such as a pull plus an
        // info_change broadcast, send separate requests.
        IHttpAccount.UserProfileTask post = new IHttpAccount.UserProfileTask();
        post.setCallback(new HttpResponseHandler<Account>() {

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog shows even during a pull-to-refresh.
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both the pull spinner and the progress dialog are cleared here, so neither stays
                // up after a failure.
                swipeRefreshLayout.setRefreshing(false);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure the cached account is left unchanged and the screen keeps its old
                // values.
                showToast(message);
            }

            @Override
            public void onSuccess(Account account) {
                swipeRefreshLayout.setRefreshing(false);
                // Stored before updateUI because updateUI reads the manager, not this parameter;
                // other screens reading the manager also see the new account.
                PelnenorAccountManager.getImpl().setAccount(account);
                updateUI();
            }
        });
        post.sendGet(TAG);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.fragment_my;
    }
}
