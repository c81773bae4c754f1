/*
 * Hosts the app's three main tabs in a FragmentTabHost and handles app-wide signals.
 * MainTabFactory maps each tab index to its button and fragment class. The index string is used as
 * the tab id, so the change listener can parse it back to move the selected highlight. A touch
 * guard sends users who are not logged in to login instead of opening tab 2. A user-state
 * broadcast sets a flag that the next onResume turns into a tab switch, and location broadcasts
 * save the new address to config. Back must be pressed twice within three seconds to exit.
 */
package com.pelnenor.yixueshi.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.session.PelnenorCacheManager;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;
import com.pelnenor.yixueshi.ui.update.UpdateManager;
import com.pelnenor.yixueshi.util.StatusBarUtil;
import com.pelnenor.yixueshi.view.TabButton;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseReceiverActivity {
    private FragmentTabHost mTabHost;
    /**
     * Starts at tab 0, matching the host's first added tab, so the first change deselects the
     * right button.
     */
    private int mTabIndex = MainTabFactory.TAB_0;
    private long mLastPressBackTime;
    /**
     * Set by the user-state broadcast and cleared in onResume, so each broadcast causes one tab
     * switch when the screen is next shown.
     */
    private boolean mOnChangeTab;

    @Override
    protected List<String> broadcastFilter() {
        List<String> actions = new ArrayList<>();
        actions.add("com.pelnenor.stageuser.state_changed");
        actions.add("com.pelnenor.stagelocation_succ");
        actions.add("com.pelnenor.stagelocation_fail");
        return actions;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stageuser.state_changed": {
                mOnChangeTab = true;
                break;
            }
            case "com.pelnenor.stagelocation_succ": {
                Address address = intent.getParcelableExtra("address");
                PelnenorConfigManager.getImpl().saveLocationAddress(address);
                break;
            }
        }
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setLightModeFullScreen(getActivity());
        StatusBarUtil.transparentStatusBar(getActivity());

        mTabHost = findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        mTabHost.getTabWidget().setDividerDrawable(null);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                ((TabButton) mTabHost.getTabWidget().getChildAt(mTabIndex)).setTabSelected(false);
                // Tab ids are String.valueOf(index) from addTabItem, so parsing gives back the
                // widget child index.
                mTabIndex = Integer.parseInt(tabId);
                ((TabButton) mTabHost.getTabWidget().getChildAt(mTabIndex)).setTabSelected(true);
            }
        });
        // Index 2 is the tab guarded by login.
        for (int i = 0; i < MainTabFactory.TAB_COUNT; i++) {
            addTabItem(i);
        }
    }

    private void addTabItem(int index) {
        // The tab must be added before getChildTabViewAt(index) can return its view. The index
        // stored as a tag lets the shared listener code know which tab was touched.
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(String.valueOf(index));
        tabSpec.setIndicator(MainTabFactory.getTabItemView(getActivity(), index));
        mTabHost.addTab(tabSpec, MainTabFactory.getFragmentClass(index), null);
        final View tabItemView = mTabHost.getTabWidget().getChildTabViewAt(index);
        tabItemView.setTag(index);
        tabItemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int curIndex = (int) v.getTag();
                    // Returning true on ACTION_DOWN consumes the touch, so the tab never changes
                    // and only the login screen opens.
                    if (curIndex == MainTabFactory.TAB_2 && !PelnenorAccountManager.getImpl().isLogin()) {
                        AppController.startLoginActivity(getActivity());
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, as does the update check below (false is passed as its second
        // argument).
        PelnenorCacheManager.getImpl().clean();
        if (mOnChangeTab) {
            mOnChangeTab = false;
            // Login leads to the guarded tab 2 and logout falls back to tab 0.
            if (PelnenorAccountManager.getImpl().isLogin()) {
                mTabHost.setCurrentTab(MainTabFactory.TAB_2);
            } else {
                mTabHost.setCurrentTab(MainTabFactory.TAB_0);
            }
        }
        UpdateManager manager = new UpdateManager();
        manager.checkUpdate(getActivity(), false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // With no earlier press, MAX_VALUE makes the gap huge, so the first press always
                // shows the toast. Presses at 1000 ms and then 2500 ms are 1500 apart, under 3000,
                // so the app exits.
                long perTime = mLastPressBackTime == 0 ? Long.MAX_VALUE : mLastPressBackTime;
                long curTime = System.currentTimeMillis();
                if (Math.abs(perTime - curTime) < 3000) {
                    PelnenorApplication.getInstance().exit();
                    finish();
                } else {
                    mLastPressBackTime = System.currentTimeMillis();
                    showToast("亲，再按一次退出应用!");
                }

                // super.onKeyDown is not reached for back, so the two-press logic above is the
                // only back handling here.
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Indexes 0 to 2 map to home, blog and my. Any other index gives a button with no icons and a
     * null fragment class.
     */
    static class MainTabFactory {
        protected static final int TAB_0 = 0;
        protected static final int TAB_1 = 1;
        protected static final int TAB_2 = 2;
        protected static final int TAB_COUNT = 3;

        static View getTabItemView(Context context, int index) {
            TabButton tabButton = new TabButton(context);
            switch (index) {
                case TAB_0: {
                    tabButton.setIndicator(R.mipmap.ic_tab_home, R.mipmap.ic_tab_home_s);
                    break;
                }
                case TAB_1: {
                    tabButton.setIndicator(R.mipmap.ic_tab_blog, R.mipmap.ic_tab_blog_s);
                    break;
                }
                case TAB_2: {
                    tabButton.setIndicator(R.mipmap.ic_tab_my, R.mipmap.ic_tab_my_s);
                    break;
                }
            }
            return tabButton;
        }

        static Class getFragmentClass(int index) {
            Class clazz = null;
            switch (index) {
                case TAB_0: {
                    clazz = HomeFragment.class;
                    break;
                }
                case TAB_1: {
                    clazz = BlogFragment.class;
                    break;
                }
                case TAB_2: {
                    clazz = MyFragment.class;
                    break;
                }
            }
            return clazz;
        }
    }
}
