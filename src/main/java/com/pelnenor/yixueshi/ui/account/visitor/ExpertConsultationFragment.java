/*
 * Builds a four-tab pager of an expert's consultations, one ExpertConsultationListFragment per
 * tab, each given a different status string and all sharing the user number from the arguments.
 * getItem reads mUserNo, so it relies on initData having stored it. Tab headers use custom views
 * whose selected and normal looks are switched by the tab listener.
 */
package com.pelnenor.yixueshi.ui.account.visitor;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.ui.base.BaseFragment;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class ExpertConsultationFragment extends BaseFragment {

    private String mUserNo;

    public static ExpertConsultationFragment newInstance(String userNo) {
        Bundle args = new Bundle();
        args.putString("id", userNo);
        ExpertConsultationFragment fragment = new ExpertConsultationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.fragment_expert_consultation;
    }

    @Override
    protected void initData() {
        mUserNo = getArguments().getString("id");
    }

    @Override
    protected void initView() {
        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // A limit of 4 with only 4 pages keeps every tab's fragment alive once created, so
        // switching tabs does not destroy the other lists.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // The listener is added after setupWithViewPager, so it does not see the initial
        // selection; addTab styles tab 0 itself for that reason.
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

        addTab(tabLayout, PelnenorConstants.TAB_EXPERT_CONSULT_STATUS);
    }

    @Override
    protected void initLoad() {

    }

    /**
     * 添加Tab项
     */
    private void addTab(TabLayout tabLayout, String[] tabTitles) {
        // The tabs already exist from setupWithViewPager, one per pager page; tabTitles must not
        // be longer than that, since getTabAt returns null past the last tab.
        for (int i = 0; i < tabTitles.length; i++) {
            tabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), tabTitles[i]));
        }
        PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
    }

    /**
     * ViewPager数据适配器
     */
    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        final int PAGE_COUNT = 4;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Tab 0 passes an empty status and tabs 1 to 3 pass UNANSWERED, CONSULTATION
                    // and ANSWERED; each string goes unchanged into the list request.
                    return ExpertConsultationListFragment.newInstance(mUserNo, "");
                case 1:
                    return ExpertConsultationListFragment.newInstance(mUserNo, "UNANSWERED");
                case 2:
                    return ExpertConsultationListFragment.newInstance(mUserNo, "CONSULTATION");
                case 3:
                    return ExpertConsultationListFragment.newInstance(mUserNo, "ANSWERED");
            }
            // Reached only for positions outside 0 to 3, which getCount never allows.
            return null;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }
    }
}
