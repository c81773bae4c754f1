/*
 * Shows an expert's consultations split across six swipeable status pages. Each tab is labelled
 * with a status name and a count read from the signed-in expert's consult counts. initView builds
 * a pager adapter that creates one list fragment per status filter and binds it to a fixed-mode
 * TabLayout. It then replaces each tab's view with a custom view that carries the title and the
 * count. A tab listener swaps those custom views between the selected and normal styles. The
 * counts are read once, when the view is built.
 */
package com.pelnenor.yixueshi.ui.account.expert;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

/**
 * 专家 - 咨询管理
 */
public class ConsultationManageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initActionBar() {
        setToolbarTitle("咨询");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        SimpleFragmentPagerAdapter viewPagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(viewPagerAdapter);
        // With six pages, a limit of 4 keeps every page within four positions of the current one
        // alive. From page 0, pages 0 to 4 are kept, so swiping between most tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates one tab per adapter page (six here), and those tabs carry no
        // text because getPageTitle returns an empty string. This must run before addTab, which
        // looks the tabs up by index.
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

        // The expert and its consult counts are dereferenced without a null check, so opening this
        // screen without a signed-in expert throws a NullPointerException.
        Expert expert = PelnenorAccountManager.getImpl().getExpert();
        // Row i pairs status label i with its count. The row order must match the order of
        // positions in getItem, because tab i is bound to page i. For example, row 1 holds label
        // index 1 and getWaitAnswerNum, and appears on the page filtered by "UNANSWERED".
        // Concatenating with "" turns each count into text, so a count of 3 shows as "3".
        String[][] TAB_EXPERT_CONSULT_MANAGE = new String[6][2];
        TAB_EXPERT_CONSULT_MANAGE[0][0] = PelnenorConstants.TAB_EXPERT_CONSULT_MANAGE_STATUS[0];
        TAB_EXPERT_CONSULT_MANAGE[0][1] = "" + expert.getConsultCount().getAnswerConsultNum();
        TAB_EXPERT_CONSULT_MANAGE[1][0] = PelnenorConstants.TAB_EXPERT_CONSULT_MANAGE_STATUS[1];
        TAB_EXPERT_CONSULT_MANAGE[1][1] = "" + expert.getConsultCount().getWaitAnswerNum();
        TAB_EXPERT_CONSULT_MANAGE[2][0] = PelnenorConstants.TAB_EXPERT_CONSULT_MANAGE_STATUS[2];
        TAB_EXPERT_CONSULT_MANAGE[2][1] = "" + expert.getConsultCount().getIngAnswerNum();
        TAB_EXPERT_CONSULT_MANAGE[3][0] = PelnenorConstants.TAB_EXPERT_CONSULT_MANAGE_STATUS[3];
        TAB_EXPERT_CONSULT_MANAGE[3][1] = "" + expert.getConsultCount().getFinishAnswerNum();
        TAB_EXPERT_CONSULT_MANAGE[4][0] = PelnenorConstants.TAB_EXPERT_CONSULT_MANAGE_STATUS[4];
        TAB_EXPERT_CONSULT_MANAGE[4][1] = "" + expert.getConsultCount().getDisabledAnswerNum();
        TAB_EXPERT_CONSULT_MANAGE[5][0] = PelnenorConstants.TAB_EXPERT_CONSULT_MANAGE_STATUS[5];
        TAB_EXPERT_CONSULT_MANAGE[5][1] = "" + expert.getConsultCount().getHighAnswerNum();

        addTab(tabLayout, TAB_EXPERT_CONSULT_MANAGE);
    }

    /**
     * 添加Tab
     */
    private void addTab(TabLayout tabLayout, String[][] tabTitle) {
        // getTabAt returns null past the last tab, so tabTitle must have no more rows than the
        // adapter's six pages, or setCustomView throws.
        for (int i = 0; i < tabTitle.length; i++) {
            tabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), tabTitle[i][0], tabTitle[i][1]));
        }
        // Tab 0 was already selected by setupWithViewPager before the listener was added, so the
        // listener never styled it. This call applies the selected look by hand.
        PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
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
         * PAGE_COUNT fixes how many tabs setupWithViewPager creates, so it has to equal the six
         * rows built in initView.
         */
        final int PAGE_COUNT = 6;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position creates a new list fragment with its own status filter, and position 0
            // passes an empty filter. The final null return is never reached while getCount
            // returns 6.
            switch (position) {
                case 0:
                    return ConsultationManageListFragment.newInstance("");
                case 1:
                    return ConsultationManageListFragment.newInstance("UNANSWERED");
                case 2:
                    return ConsultationManageListFragment.newInstance("IN_CONSULTATION");
                case 3:
                    return ConsultationManageListFragment.newInstance("ANSWERED");
                case 4:
                    return ConsultationManageListFragment.newInstance("INVALID");
                case 5:
                    return ConsultationManageListFragment.newInstance("HIGH_QUALITY");
            }
            return null;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Tab text comes from the custom views set in addTab, so the pager supplies empty
            // titles.
            return "";
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_expert_consultation_manage;
    }

}
