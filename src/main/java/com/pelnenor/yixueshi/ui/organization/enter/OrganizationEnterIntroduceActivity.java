/*
 * Introduction screen for organization entry, with a transparent status bar, four web pages in a
 * ViewPager tied to a TabLayout, and an enter button. initActionBar makes the status bar
 * transparent and pads the toolbar below it, then fixes the toolbar height once after the first
 * layout pass. initView builds the pager and tabs and adds custom tab views. The adapter maps each
 * page position to a WebFragment for a fixed address, and the enter button moves on to the
 * registration screen.
 */
package com.pelnenor.yixueshi.ui.organization.enter;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.qualedex.component.utils.DensityUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.webview.WebFragment;
import com.pelnenor.yixueshi.util.StatusBarUtil;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class OrganizationEnterIntroduceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Held in a field so the one-shot layout listener can read its padding and resize it.
     */
    private Toolbar mToolbar;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_enter_introduce;
    }

    @Override
    protected void initActionBar() {
        // 透明导航栏
        StatusBarUtil.setLightModeFullScreen(getActivity());
        StatusBarUtil.transparentStatusBar(getActivity());

        // The menu item opens the contact service and returns false, leaving the click reported as
        // unhandled.
        mToolbar = setToolbarTitle("机构入驻", R.mipmap.ic_nav_2,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, R.menu.service, new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AppController.startContactService(getActivity());
                        return false;
                    }
                });

        // 为了沉浸透明导航栏，需要按状态栏高度设置ToolBar的Padding值和高度
        mToolbar.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        // Runs after layout, when the toolbar's layout params exist. It sets the height to the top
        // padding plus 48dp; for example, a 72px status bar on a 3x screen gives 72 + 144 = 216px.
        // It then removes itself, so the resize happens once instead of on every layout pass.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mToolbar.getMeasuredHeight();
                int dstHeight = mToolbar.getPaddingTop();
                ViewGroup.LayoutParams lp = mToolbar.getLayoutParams();
                lp.height = dstHeight + DensityUtils.dipToPx(getActivity(), 48);
                mToolbar.setLayoutParams(lp);
                mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void initView() {
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // With only four pages, a limit of 4 keeps every page alive, so switching tabs does not
        // recreate the web fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per adapter page. Page titles are empty, so the
        // custom views set in addTab supply the visible labels.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selection styling is applied by swapping the custom tab view's state rather than
                // by the TabLayout's own text colors.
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
        // The label array may hold at most four entries, because addTab calls getTabAt for each
        // index and the pager creates exactly four tabs.
        addTab(tabLayout, PelnenorConstants.TAB_ORGANIZATION_ENTER);

        findViewById(R.id.btn_enter).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {

    }

    /**
     * Installs a custom view per label, then styles tab 0 as selected by hand. Tab 0 was already
     * selected before the listener above was added, so the listener never ran for it.
     */
    private void addTab(TabLayout tab, String[] content) {
        for (int index = 0; index < content.length; index++) {
            tab.getTabAt(index).setCustomView(PelnenorUtils.getTabView(getActivity(), content[index]));
        }
        PelnenorUtils.changeTabViewSelect(tab.getTabAt(0));
    }

    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Must match the cases in getItem; any position outside 0 to 3 would get a null fragment.
         */
        final int PAGE_COUNT = 4;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = WebFragment.newInstance("http://oss.appvendor.example/http/html/agreement/2.html");
                    break;
                case 1:
                    fragment = WebFragment.newInstance("http://oss.appvendor.example/http/html/agreement/3.html");
                    break;
                case 2:
                    fragment = WebFragment.newInstance("http://oss.appvendor.example/http/html/agreement/4.html");
                    break;
                case 3:
                    fragment = WebFragment.newInstance("http://oss.appvendor.example/http/html/agreement/5.html");
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are left empty because the custom tab views show the text.
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_enter:
                // The enter button leads on to the phone verification screen.
                startActivityAndFinish(OrganizationEnterRegisterActivity.class);
                break;
        }
    }
}
