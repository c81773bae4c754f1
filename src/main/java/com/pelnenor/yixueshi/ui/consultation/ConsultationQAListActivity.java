/*
 * Shows answers in four swipeable pages, each a ConsultationQAListFragment built with its own type
 * value, under a fixed tab strip that uses custom tab views. A single category chosen in a picker
 * started with request code 99 is kept in mCategory. It is pushed into whichever fragment the
 * adapter last marked as primary, both when the picker result returns and on each accepted page
 * change, so each page picks up the filter as it is shown. The fourth page (index 3) needs a
 * login: while logged out, swipes to it are undone, touches on its tab are swallowed, and both
 * open login instead.
 */
package com.pelnenor.yixueshi.ui.consultation;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class ConsultationQAListActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_category;
    private SimpleFragmentPagerAdapter mPagerAdapter;
    /**
     * Category chosen in the picker, or null for no filter; it is held once for the whole screen
     * rather than per page.
     */
    private Category mCategory;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_consultation_qalist;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("回答列表", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.search, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppController.startSearchActivity(getActivity(), PelnenorConstants.SearchType.TYPE_CONSULTATION_QA);
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        // 增加ViewPager
        mPagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        final ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
        pager.setAdapter(mPagerAdapter);
        // With four pages, a limit of 4 covers every other page from any position, so no page
        // fragment is destroyed once it has been created.
        pager.setOffscreenPageLimit(4);
        pager.setCurrentItem(0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Index of the last page accepted by onPageSelected; the rejected index 3 is never
            // stored here, so it always names a page to fall back to.
            private int mLastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //未登录时不允许滑动到第4页，返回上一页并跳转登录
                if (position == 3 && !PelnenorAccountManager.getImpl().isLogin()) {
                    // Copied to a final local so the posted Runnable returns to the page shown
                    // before the swipe, e.g. a swipe from index 2 to index 3 sends the pager back
                    // to index 2.
                    final int back = mLastPosition;
                    // Posted, because the tab layout's page listener runs after this one and would
                    // select page 4 again, looping with a direct setCurrentItem.
                    pager.post(new Runnable() {
                        @Override
                        public void run() {
                            pager.setCurrentItem(back);
                        }
                    });
                    AppController.startLoginActivity(getActivity());
                    return;
                }
                // Only accepted pages reach here, and the category is reapplied so the newly shown
                // fragment matches mCategory.
                mLastPosition = position;
                updateUIByCategory();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 增加TabLayout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per adapter page and selects the current tab before
        // the selection listener below is added.
        tabLayout.setupWithViewPager(pager);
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
        addTab(tabLayout, PelnenorConstants.TAB_CONSULTATION_QA);
        btn_category = (Button) findViewById(R.id.btn_category);
        btn_category.setOnClickListener(this);
        findViewById(R.id.btn_category).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    /**
     * 增加TAB
     */
    private void addTab(TabLayout tabLayout, String[] tabs) {
        // tabs must not hold more entries than the four tabs made by setupWithViewPager, because
        // getTabAt returns null past the last tab and the next line would throw.
        for (int i = 0; i < tabs.length; i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(PelnenorUtils.getTabView(getActivity(), tabs[i]));
            // The custom view's parent is the tab's own view, so the touch listener covers the
            // whole tab; its tag carries the tab index for that listener.
            View v = (View) tab.getCustomView().getParent();
            //未登录时拦截第4个Tab的点击并跳转登录
            v.setTag(i);
            v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consuming ACTION_DOWN on index 3 while logged out keeps the tab from ever
                    // getting the click, so the page does not change; every other event returns
                    // false and the tab handles it normally.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if ((Integer) v.getTag() == 3 && !PelnenorAccountManager.getImpl().isLogin()) {
                            AppController.startLoginActivity(getActivity());
                            return true;
                        }
                    }
                    return false;
                }
            });

        }
        // Tab 0 was selected before the selection listener was attached, so its selected style is
        // applied here by hand.
        PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
    }

    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        final int PAGE_COUNT = 4;
        Fragment mCurrentFragment;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Maps page index to the fragment's type value: 0 to 1, 1 to 2, 2 to 4, 3 to 5. The
            // null default is unreachable while getCount returns 4.
            switch (position) {
                case 0:
                    return ConsultationQAListFragment.newInstance(1);
                case 1:
                    return ConsultationQAListFragment.newInstance(2);
                case 2:
                    return ConsultationQAListFragment.newInstance(4);
                case 3:
                    return ConsultationQAListFragment.newInstance(5);
                default:
                    return null;
            }
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Records the fragment the pager is showing, which updateUIByCategory reads; it stays
            // null until a page is first made primary.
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
            // Titles are empty; the visible tab labels come from the custom views set in addTab.
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_category:
                // Request code 99 must match the check in onActivityResult.
                AppController.startCategoryActivity(getActivity(), PelnenorConstants.SELECT_CATEGORY_ALL, 99);
                break;
            case R.id.btn_publish:
                AppController.startConsultationEditActivity(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * 根据选择不同category更新UI
     */
    private void updateUIByCategory() {
        // Returns early before any page has been made primary, leaving the button text unchanged.
        // Example: after a category with id "7" is chosen, selecting another page sets that page's
        // fragment to "7" and reloads it, while going back to a page already on "7" is a no-op
        // inside setCategory.
        ConsultationQAListFragment listFragment = (ConsultationQAListFragment) mPagerAdapter.getCurrentFragment();
        if (listFragment == null) {
            return;
        }
        if (mCategory == null) {
            btn_category.setText("全部分类");
            listFragment.setCategory(null);
        } else {
            btn_category.setText(mCategory.getName());
            listFragment.setCategory(mCategory.getId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent d) {
        super.onActivityResult(requestCode, resultCode, d);
        // Only the picker's successful result is handled; a missing "category" extra leaves
        // mCategory null, which shows the all-categories label and clears the filter on the
        // current page.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            Category category = d.getParcelableExtra("category");
            mCategory = category;
            updateUIByCategory();
        }
    }
}
