/*
 * Shows the user's messages split into six tabbed pages, one MessageListFragment per message
 * group, with a toolbar action that marks every message read. initView attaches
 * SimpleFragmentPagerAdapter to a ViewPager, links a TabLayout to it and swaps in custom tab
 * views. The adapter remembers the fragment the pager makes primary, so readAllMsg can reach the
 * visible page. After the mark-all request succeeds, mReadAll stays true and every later page
 * change also asks the visible fragment to show its messages as read.
 */
package com.pelnenor.yixueshi.ui.message;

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
import android.view.View;
import android.view.ViewGroup;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpMessage;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

/**
 * 消息界面
 */
public class MessageListActivity extends BaseActivity implements View.OnClickListener {

    private SimpleFragmentPagerAdapter mPagerAdapter;

    /**
     * Set only by a successful mark-all request and never cleared here, so from then on readAllMsg
     * acts on each page change.
     */
    private boolean mReadAll;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("消息", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.txt_allread, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                httpRequestReadAll();
                // Returning false leaves the menu event unconsumed; the request has already been
                // sent.
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // 初始化适配器
        mPagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Runs readAllMsg on each page switch, so pages that were not visible during the mark-all
        // request are refreshed when reached.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                readAllMsg();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(mPagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so with six pages most
        // stay created while switching.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds one tab per adapter page from getPageTitle, which is empty;
        // addTab then gives each tab its title through a custom view, whose style the listener
        // below switches.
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
        addTab(tabLayout, PelnenorConstants.TAB_MESSAGE);
    }

    private void addTab(TabLayout tabLayout, String[] titles) {
        // titles must have no more entries than the adapter's six pages, since getTabAt returns
        // null past the last tab.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), titles[i]));
        }
        // 默认选择第一个
        TabLayout.Tab tab1 = tabLayout.getTabAt(0);
        // Adding the listener does not report the tab already selected, so the first tab's
        // selected style is applied here by hand.
        PelnenorUtils.changeTabViewSelect(tab1);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Six pages, matching the cases in getItem: ALL, SYS, CONSUL, COURSE, AQ and BLOG.
         */
        final int PAGE_COUNT = 6;

        Fragment mCurrentFragment;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Builds a new fragment each call; FragmentStatePagerAdapter asks only when the page
            // has no live instance, restoring any saved state onto the new one.
            switch (position) {
                case 0:
                    return MessageListFragment.newInstance("ALL");
                case 1:
                    return MessageListFragment.newInstance("SYS");
                case 2:
                    return MessageListFragment.newInstance("CONSUL");
                case 3:
                    return MessageListFragment.newInstance("COURSE");
                case 4:
                    return MessageListFragment.newInstance("AQ");
                case 5:
                    return MessageListFragment.newInstance("BLOG");
            }
            // Not reached for positions 0 to 5, the only ones getCount allows.
            return null;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Records the fragment the pager treats as current before delegating, so readAllMsg
            // can reach it; it is null until the pager first sets a primary item.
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

        @Override
        @Nullable
        public CharSequence getPageTitle(int position) {
            // Tab text comes from the custom views set in addTab, not from page titles.
            return "";
        }
    }

    private void readAllMsg() {
        if (mReadAll) {
            // The cast holds because getItem only creates MessageListFragment pages; the null
            // check covers the time before any primary item is set.
            MessageListFragment messageListFragment = (MessageListFragment) mPagerAdapter.getCurrentFragment();
            if (messageListFragment != null) {
                messageListFragment.refreshMsgAllRead();
            }
        }
    }

    private void httpRequestReadAll() {
        IHttpMessage.ChangeReadStateAll httpRequest = new IHttpMessage.ChangeReadStateAll();
        httpRequest.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
                // A progress dialog covers the request from onStart until onFinish dismisses it.
                MessageListActivity.this.showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                MessageListActivity.this.dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String message) {
                // Shows the failure message to the user; mReadAll is left unchanged.
                MessageListActivity.this.showToast(message);
            }

            @Override
            public void onSuccess(String data) {
                // Sets the flag before refreshing, so both this refresh and every later page
                // change mark the visible list read.
                mReadAll = true;
                readAllMsg();
            }
        });
        httpRequest.sendPost(TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
