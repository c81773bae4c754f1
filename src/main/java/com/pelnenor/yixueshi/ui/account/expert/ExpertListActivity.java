/*
 * Lists experts on three tabs, each page being a list fragment for one type filter, under a
 * toolbar drawn beneath a transparent status bar. The screen also shows a total fetched from the
 * server and a category filter button. The button starts a category picker with request code 99.
 * The picked category is stored in mCategory and pushed to the currently shown fragment, and every
 * page change pushes mCategory to the newly shown fragment. The pager adapter records its primary
 * fragment in setPrimaryItem, so updateUIByCategory can reach it.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Intent;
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
import android.widget.Button;
import android.widget.TextView;

import com.qualedex.component.utils.DensityUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.StatusBarUtil;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class ExpertListActivity extends BaseActivity {

    //分类
    private Category mCategory;

    //UI
    private Toolbar mToolbar;
    private SimpleFragmentPagerAdapter mPagerAdapter;
    private TextView tv_total_count;
    private Button btn_category;

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        // The menu item opens a web page; returning false leaves the click unconsumed.
        mToolbar = setToolbarTitle("", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_explain, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppController.startWebActivity(getActivity(), R.string.app_name, "http://oss.example/http/html/agreement/7.html");
                return false;
            }
        });
        // Top padding equal to the status bar height moves the toolbar content below the status
        // bar, which initView makes transparent and draws over.
        mToolbar.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        ViewTreeObserver vto = mToolbar.getViewTreeObserver();
        // After layout, the toolbar height is set to its top padding plus 48dp, keeping a 48dp
        // content area under the status bar. For example, with a 72px status bar at density 3 the
        // height becomes 72 + 144 = 216px. The listener removes itself because setLayoutParams
        // triggers another layout pass, which would otherwise call it again.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mToolbar.getMeasuredHeight();
                int statusActionHeight = mToolbar.getPaddingTop(); //toolbar的padding（状态栏高度）
                ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
                layoutParams.height = statusActionHeight + DensityUtils.dipToPx(getActivity(), 48);
                mToolbar.setLayoutParams(layoutParams);
                mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void initView() {
        StatusBarUtil.setLightModeFullScreen(getActivity());
        StatusBarUtil.transparentStatusBar(getActivity());

        mPagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each page is a separate fragment, so the chosen category is re-applied to
                // whichever fragment the adapter last marked primary.
                updateUIByCategory();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 3 keeps every fragment alive, so each page keeps its loaded
        // list and category.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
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
        // TAB_EXPERT must have no more entries than the three tabs created by setupWithViewPager,
        // or getTabAt returns null inside addTab.
        addTab(tabLayout, PelnenorConstants.TAB_EXPERT);

        //总计
        tv_total_count = (TextView) findViewById(R.id.tv_total_count);
        //分类
        btn_category = (Button) findViewById(R.id.btn_category);
        btn_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 99 is the one matched in onActivityResult.
                AppController.startCategoryActivity(getActivity(), PelnenorConstants.SELECT_CATEGORY_ALL, 99);
            }
        });
    }

    /**
     * 添加Tab
     */
    private void addTab(TabLayout tabLayout, String[] tabTitle) {
        for (int i = 0; i < tabTitle.length; i++) {
            tabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), tabTitle[i]));
        }
        // Tab 0 is already selected here, so select() reaches only the empty onTabReselected. The
        // selected style is therefore applied by the next call.
        tabLayout.getTabAt(0).select();
        PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
    }

    @Override
    protected void initLoad() {
        httpRequest();
    }

    /**
     * 获取累计总数
     */
    private void httpRequest() {
        IHttpConsultation.SolutionCumulativeTask task = new IHttpConsultation.SolutionCumulativeTask();
        task.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onFailure(int errorNo, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(String responseBean) {
                // The server's response string is shown as-is.
                tv_total_count.setText(responseBean);
            }
        });
        task.sendPost(TAG);
    }

    /**
     * 根据分类更新ui和数据
     */
    private void updateUIByCategory() {
        // The result is null until the adapter has marked a primary item, and then neither the
        // button nor the fragment is updated. The cast holds because getItem only creates
        // ExpertListFragment pages.
        ExpertListFragment fragment = (ExpertListFragment) mPagerAdapter.getCurrentFragment();
        if (fragment == null) return;
        if (mCategory == null) {
            btn_category.setText("全部分类");
            // With no category picked, the button reads as all categories and the fragment is
            // given null.
            fragment.setCategory(null);
        } else {
            btn_category.setText(mCategory.getName());
            fragment.setCategory(mCategory);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 99:  //选择分类
                // A cancelled picker leaves the previous category in place. With RESULT_OK, data
                // is dereferenced without a null check.
                if (resultCode == RESULT_OK) {
                    mCategory = data.getParcelableExtra("category");
                    updateUIByCategory();
                }
                break;
        }
    }

    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Set by the ViewPager through setPrimaryItem, so it tracks the fragment of the visible
         * page.
         */
        Fragment mCurrentFragment;
        final int PAGE_COUNT = 3;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Position 0 passes an empty type filter. Positions 1 and 2 pass the two named
                    // types, and null beyond them is unreachable while getCount returns 3.
                    return ExpertListFragment.newInstance("");
                case 1:
                    return ExpertListFragment.newInstance("EXPERTS");
                case 2:
                    return ExpertListFragment.newInstance("TUTOR");
            }
            return null;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls setPrimaryItem whenever the primary page changes, so recording the
            // object here keeps getCurrentFragment in step with the shown page.
            mCurrentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab text comes from the custom views set in addTab, so the titles are empty.
            return "";
        }
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_expert_list;
    }

}
