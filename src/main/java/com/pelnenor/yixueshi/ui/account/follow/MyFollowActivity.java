/*
 * Hosts the four follow lists in a view pager under fixed tabs: answers, consultations, blogs and
 * questions, in that order. The pager adapter creates each fragment with an empty id. The tab
 * strip takes its labels from PelnenorConstants.TAB_MY_FOLLOW and switches each tab's custom view
 * between its selected and normal look as tabs change.
 */
package com.pelnenor.yixueshi.ui.account.follow;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.HackyViewPager;

public class MyFollowActivity extends BaseActivity implements View.OnClickListener {

	private HackyViewPager viewPager;

	@Override
	protected int onBindLayoutResId() {
		return R.layout.activity_lately_browse;
	}

	@Override
	protected void initActionBar() {
		setToolbarTitle("");
	}

	@Override
	protected void initLoad() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		SimpleFragmentPagerAdapter pagerAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
		viewPager = (HackyViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		// With four pages a limit of 3 keeps every page alive once it is created, because from
		// page 0 the pages 1 to 3 all lie within three of it.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setCurrentItem(0);
		final TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// setupWithViewPager creates the tabs from the adapter, so custom views can only be set
		// after this call, which addTab does.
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
		addTab(tabLayout, PelnenorConstants.TAB_MY_FOLLOW);
	}

	private void addTab(TabLayout tabLayout, String[] chars) {
		for (int i = 0; i < chars.length; i++) {
			// getTabAt returns null past the last tab, so the label array must have no more
			// entries than the pager's four pages.
			tabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), chars[i]));
		}
		// The selection listener was added after tab 0 was already selected and will not fire for
		// it, so its selected look is applied by hand.
		PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
		final int PAGE_COUNT = 4;

		public SimpleFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return FollowConsultationAFragment.newInstance("");
			case 1:
				return FollowConsultationFragment.newInstance("");
			case 2:
				return FollowBlogFragment.newInstance("");
			case 3:
				return FollowConsultationQFragment.newInstance("");
			}
			// This line is not reached while getCount returns 4, since positions 0 to 3 are all
			// covered above.
			return null;
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}
	}
}
