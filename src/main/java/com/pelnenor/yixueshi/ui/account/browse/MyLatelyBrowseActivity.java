/*
 * Hosts the four browse-history tabs in a lockable pager, plus a toolbar edit item and a delete
 * button that act on the tab currently shown. Tapping edit toggles the pager lock and makes tabs
 * unclickable while locked, so the user stays on one tab. It also shows or hides the delete button
 * and forwards the edit to that tab's fragment. The fragment list is shared between the pager
 * adapter and clickEdit and clickDelete, so a pager position always indexes the fragment on
 * screen.
 */
package com.pelnenor.yixueshi.ui.account.browse;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.base.BaseFragment;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我浏览过的
 */
public class MyLatelyBrowseActivity extends BaseActivity implements View.OnClickListener,
        BaseFragment.OnFragmentMessageListener {
    private Button btn_delete;
    private TabLayout tabLayout;
    private HackyViewPager viewPager;
    /**
     * Built once in initView and shared with the pager adapter, so getCurrentItem() can index it
     * directly.
     */
    private List<LatelyBrowseFragment> mLBFragments;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_lately_browse;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("", R.menu.txt_edit, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.nav_edit) {
                    // The title, tab clickability and delete button are all set from isLocked
                    // after the toggle, so they follow the pager's actual lock state. The edit is
                    // forwarded after this, whichever way the lock went.
                    viewPager.toggleLock();
                    if (viewPager.isLocked()) {
                        item.setTitle("取消");
                        setTabItemClickable(false);
                        btn_delete.setVisibility(View.VISIBLE);
                    } else {
                        item.setTitle("编辑");
                        setTabItemClickable(true);
                        btn_delete.setVisibility(View.GONE);
                    }
                    clickEdit();
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        // The list order decides the tab order, and it must match the order of the titles passed
        // to addTab.
        mLBFragments = new ArrayList<>();
        mLBFragments.add(LatelyBrowseConsultationQAFragment.newInstance(""));
        mLBFragments.add(LatelyBrowseConsultationFragment.newInstance(""));
        mLBFragments.add(LatelyBrowseOrganizationFragment.newInstance(""));
        mLBFragments.add(LatelyBrowseBlogFragment.newInstance(""));
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), mLBFragments);

        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every other page alive. Each tab's fragment
        // therefore keeps its view and selection state while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per adapter page. The listener is added afterwards,
        // so the first tab's initial selection is styled by addTab instead.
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
        addTab(tabLayout, PelnenorConstants.TAB_SEARCH);

        btn_delete = (Button) findViewById(R.id.btn_delete);
        btn_delete.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {

    }

    @Override
    public void onFragmentSendMessage(int what, String msg) {

    }

    /**
     * 设置TabLayout的自定义Tab视图
     */
    private void addTab(TabLayout tableLayout, String[] tabs) {
        int tabsLength = tabs.length;
        for (int i = 0; i < tabsLength; i++) {
            // Expects tabs to have no more entries than the pager has pages, because getTabAt
            // returns null past the last tab.
            tableLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), tabs[i]));
        }
        // Styles the first tab as selected, since it was selected before the listener was
        // attached.
        PelnenorUtils.changeTabViewSelect(tableLayout.getTabAt(0));
    }

    /**
     * 设置Tab点击
     */
    private void setTabItemClickable(boolean flag) {
        // Casts the first child of the TabLayout to a LinearLayout and treats each of its children
        // as one tab's view.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);

        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView != null) {
                tabView.setClickable(flag);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        switch (resId) {
            case R.id.btn_delete:
                clickDelete();
                break;
        }
    }


    private void clickEdit() {
        // Lets the fragment on screen switch its own edit mode. Its index in mLBFragments matches
        // the pager position because the adapter serves that same list.
        mLBFragments.get(viewPager.getCurrentItem()).onClickEdit();
    }

    private void clickDelete() {
        // Sends the batch delete to the fragment on screen; the pager lock keeps that tab fixed
        // while edit mode is on.
        mLBFragments.get(viewPager.getCurrentItem()).onClickDelete();
    }


    /**
     * ViewPager-Adapter
     */
    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        private List<LatelyBrowseFragment> mFragmentList;

        public SimpleFragmentPagerAdapter(FragmentManager fm, List<LatelyBrowseFragment> fragmentList) {
            super(fm);
            this.mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList == null ? null : mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

    }
}
