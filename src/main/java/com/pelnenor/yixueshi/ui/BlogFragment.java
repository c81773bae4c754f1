/*
 * Builds the blog tab screen. It holds a five-page pager of BlogListFragment instances, built with
 * arguments 1 to 5, and a fixed TabLayout bound to that pager using custom tab views. A chosen
 * category is kept in mCategory and pushed to the current page, both after the category picker
 * returns and each time the user changes page. The publish button opens an action sheet that
 * starts the image or the video publish screen. Touching the fifth tab while signed out opens
 * login instead.
 */
package com.pelnenor.yixueshi.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qualedex.component.utils.DensityUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseFragment;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class BlogFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Null means all categories; one value is shared by every page and applied to whichever page
	 * is current.
	 */
	private Category mCategory;
	private Button btn_category;
	private Button btn_publish;
	private SimpleFragmentPagerAdapter mPagerAdapter;

	@Override
	protected int onBindLayoutResId() {
		return R.layout.fragment_blog;
	}

	@Override
	protected void initLoad() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// Pads the top by the status bar height so content starts below it.
		findViewById(R.id.ll_content).setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);

		mPagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager());
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Re-applies the stored category to the fragment the adapter last marked as
				// primary.
				updateUIByCategory();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		viewPager.setAdapter(mPagerAdapter);
		// With five pages, a limit of 5 keeps every page alive once created, so swiping does not
		// rebuild their lists.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setCurrentItem(0);

		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		tabLayout.setTabMode(TabLayout.MODE_FIXED);
		// Creates the tabs from the adapter; addTab below needs these tabs to exist, so it must
		// come after this call.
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
		// Precondition: the label array must have no more entries than the five tabs, or getTabAt
		// returns null.
		addTab(tabLayout, PelnenorConstants.TAB_BLOG);

		btn_category = (Button) findViewById(R.id.btn_category);
		btn_category.setOnClickListener(this);
		btn_publish = (Button) findViewById(R.id.btn_publish);
		btn_publish.setOnClickListener(this);
	}

	private void addTab(TabLayout tabLayout, String[] menuText) {
		for (int i = 0; i < menuText.length; i++) {
			TabLayout.Tab tabLayoutTabAt = tabLayout.getTabAt(i);
			tabLayoutTabAt.setCustomView(PelnenorUtils.getTabView(getActivity(), menuText[i]));
			View parent = (View) tabLayoutTabAt.getCustomView().getParent();
			// The tab index is stored on the tab's parent view, where the touch listener reads it
			// back.
			parent.setTag(i);
			parent.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Consuming ACTION_DOWN on index 4 when signed out stops the tab from being
					// selected and opens login instead.
					if(event.getAction() == MotionEvent.ACTION_DOWN && ((int)v.getTag() == 4)) {
						if(!PelnenorAccountManager.getImpl().isLogin()) {
							AppController.startLoginActivity(getActivity());
							return true;
						}
					}
					return false;
				}
			});
		}
		// Tab 0 was selected inside setupWithViewPager, before the listener was added, so its
		// selected style is set here by hand.
		PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_category:
				// Request code 99 must match the check in onActivityResult.
				AppController.startCategoryActivity(BlogFragment.this, PelnenorConstants.SELECT_CATEGORY_ALL, 99);
				break;

			case R.id.btn_publish:
				final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
				dialog.setTitle("快速动态");
				dialog.addSheetItem("图片", new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						AppController.startBlogPublishImgActivity(getActivity());
					}
				});
				dialog.addSheetItem("视频", new ActionSheetDialog.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						AppController.startBlogPublishVideoActivity(getActivity());
					}
				});
				dialog.show();
				break;

			default:

				break;
		}
	}

	private void updateUIByCategory() {
		BlogListFragment fragment = (BlogListFragment) mPagerAdapter.getCurrentFragment();
		// Returns when no primary page has been set yet; the button text is then left unchanged
		// too.
		if(fragment == null) return;
		if(mCategory == null){
			btn_category.setText("全部分类");
			fragment.setCategory(null);
		}else{
			btn_category.setText(mCategory.getName());
			fragment.setCategory(mCategory.getId());
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	    // A missing "category" extra yields null, which shows as all categories.
	    if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
			mCategory = data.getParcelableExtra("category");
			updateUIByCategory();
		}
	}

	class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
		final int PAGE_COUNT = 5;
		Fragment mCurrentFragment;

		public SimpleFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 4 map to arguments 1 to 5; any other position returns null.
			Fragment fragment = null;
			switch (position) {
				case 0:
					fragment = BlogListFragment.newInstance(1);
					break;

				case 1:
					fragment = BlogListFragment.newInstance(2);
					break;

				case 2:
					fragment = BlogListFragment.newInstance(3);
					break;

				case 3:
					fragment = BlogListFragment.newInstance(4);
					break;

				case 4:
					fragment = BlogListFragment.newInstance(5);
					break;

			}

			return fragment;
		}

		@Override
		@Nullable
		public CharSequence getPageTitle(int position) {
			// Titles are empty because the custom tab views supply the labels.
			return "";
		}

		@Override
		public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			// Records the page the pager is currently showing, which getCurrentFragment then
			// returns.
			mCurrentFragment = (Fragment) object;
			super.setPrimaryItem(container, position, object);
		}

		public Fragment getCurrentFragment() {
			return mCurrentFragment;
		}
	}
}
