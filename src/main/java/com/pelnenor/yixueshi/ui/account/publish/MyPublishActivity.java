/*
 * Shows three tabbed lists of what the signed-in user has published, with a toolbar action for
 * creating new content. initData reads the user number from the account manager. initView then
 * builds a pager whose adapter hands that number to each page fragment, binds a TabLayout to the
 * pager, and replaces each tab's view with a custom one labelled from TAB_MY_PUBLISH. The adapter
 * reads mUserNo when it creates a page, so initData must run before the pager asks for its first
 * fragment; otherwise every fragment receives a null id.
 */
package com.pelnenor.yixueshi.ui.account.publish;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.HackyViewPager;

public class MyPublishActivity extends BaseActivity implements View.OnClickListener {
    /**
     * User number of the signed-in account, passed to each page fragment as its "id" argument.
     */
    private String mUserNo;
    private HackyViewPager viewPager;

    @Override
    protected int onBindLayoutResId() {
        // This layout must contain the viewPager and tabLayout views that initView looks up by id.
        return R.layout.activity_lately_browse;
    }

    @Override
    protected void initData() {
        // A logged-in user is a precondition here: if getUser() returns null, this chain throws a
        // NullPointerException.
        mUserNo = PelnenorAccountManager.getImpl().getUser().getUserNo();
    }

    @Override
    protected void initActionBar() {
        // The toolbar shows an empty title and the txt_publish menu, and only the nav_edit item is
        // acted on.
        setToolbarTitle("", R.menu.txt_publish, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.nav_edit) {
                    // Each sheet item starts a different editor screen through AppController: a
                    // question editor, an image post editor, or a video post editor.
                    ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                    dialog.setTitle("发布");
                    dialog.addSheetItem("发布问题", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            AppController.startConsultationEditActivity(getActivity());
                        }
                    });
                    dialog.setTitle("快速动态");
                    dialog.addSheetItem("发布图片动态", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            AppController.startBlogPublishImgActivity(getActivity());
                        }
                    });
                    dialog.addSheetItem("发布视频动态", new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            AppController.startBlogPublishVideoActivity(getActivity());
                        }
                    });
                    dialog.show();
                }
                // The listener returns false for every item, including nav_edit, so it always
                // reports the click as not consumed.
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // With only three pages and the current item at 0, a limit of 3 puts every page in range,
        // so all three fragments are created up front and kept alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per adapter page, so it has to run before addTab,
        // which looks the tabs up by position.
        tabLayout.setupWithViewPager(viewPager);
        // The listener switches a tab's custom view between its selected and normal styles as the
        // user moves between tabs.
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
        addTab(tabLayout, PelnenorConstants.TAB_MY_PUBLISH);
    }

    @Override
    protected void initLoad() {

    }

    /**
     * Label i goes to tab i. The array must not have more entries than there are tabs (three),
     * because getTabAt returns null past the last tab and setCustomView would then throw. If it
     * has fewer entries, the remaining tabs keep their default views.
     */
    private void addTab(TabLayout tabLayout, String[] array) {
        for (int i = 0; i < array.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(PelnenorUtils.getTabView(getActivity(), array[i]));
        }
        // Tab 0 was selected inside setupWithViewPager, before the listener existed, so its
        // selected style is applied here directly.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        PelnenorUtils.changeTabViewSelect(tab);// 默认选中第一个标签
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * A FragmentStatePagerAdapter that builds each page's fragment from the current mUserNo.
     */
    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Must equal the number of cases in getItem, because a larger count would make the pager
         * ask for a position that yields a null fragment.
         */
        final int PAGE_COUNT = 3;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // Position 0 creates PublishConsultationAFragment, 1 creates PublishBlogFragment, and
            // 2 creates PublishConsultationQFragment. Any other position falls through and returns
            // null.
            switch (position) {
                case 0:
                    fragment = PublishConsultationAFragment.newInstance(mUserNo);
                    break;
                case 1:
                    fragment = PublishBlogFragment.newInstance(mUserNo);
                    break;
                case 2:
                    fragment = PublishConsultationQFragment.newInstance(mUserNo);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
