/*
 * Shows the user's coupon lists as three swipeable pages under fixed tabs, each page a
 * CouponListFragment for one type ("all", "org", "adv"). The toolbar menu opens
 * CouponUseRecordActivity. setupWithViewPager builds one tab per page, addTab then swaps in custom
 * tab views built from TAB_COUPON, and the selection listener restyles those views as the user
 * switches tabs.
 */
package com.pelnenor.yixueshi.ui.coupon;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

/**
 * 我的优惠列表
 */
public class CouponListActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onBindLayoutResId() {

        return R.layout.activity_coupon;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("", R.menu.txt_record, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the use-record item is handled, and the method returns false for every
                // item.
                if (item.getItemId() == R.id.nav_use_record) {
                    startActivity(new Intent(getActivity(), CouponUseRecordActivity.class));
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        SimpleFragmentPagerAdapter pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not recreate fragments or reload their lists.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // This listener is added after setupWithViewPager, so it is not told about the first tab's
        // initial selection; addTab styles that tab by hand.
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
        addTab(tabLayout, PelnenorConstants.TAB_COUPON);
    }

    /**
     * Relies on the tabs already existing. TAB_COUPON may hold at most as many titles as the
     * adapter has pages, because getTabAt past the tab count returns null.
     */
    private void addTab(TabLayout tabLayout, String[] txts) {
        for (int i = 0; i < txts.length; i++) {
            tabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), txts[i]));
        }
        // Gives tab 0 its selected look, matching setCurrentItem(0) in initView.
        PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Must equal the number of cases in getItem; positions 0 to 2 are the only ones the pager
         * asks for.
         */
        final int PAGE_COUNT = 3;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment, and only the type string differs between pages.
            switch (position) {
                case 0:
                    return CouponListFragment.newInstance("all");
                case 1:
                    return CouponListFragment.newInstance("org");
                case 2:
                    return CouponListFragment.newInstance("adv");
            }
            return null;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
