/*
 * Shows a full-screen guide of four image pages that the user swipes through and then closes.
 * initView connects a ViewPager to FragmentAdapter, builds one dot per page in the indicator row,
 * and keeps the dots and the close/skip buttons in step with the selected page through the
 * page-change listener. mLastIndicator holds the dot lit last, so each page change turns that dot
 * off and the new one on. Both buttons close the screen through finish() with a fade, while a
 * first back-key press is swallowed.
 */
package com.pelnenor.yixueshi.ui.guide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

public class GuideActivity extends BaseActivity {

    /**
     * Kept as a field because the page listener compares positions against its page count to find
     * the last page.
     */
    private PagerAdapter mViewPagerAdapter;

    private LinearLayout mIndicatorViewGroup;

    private Button btn_close;

    private Button btn_skip;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // 初始化适配器
        mViewPagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(mViewPagerAdapter);
        // The listener is attached before btn_close and btn_skip are looked up, but it only reads
        // them when a page is selected, after initView has finished.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Lights the new dot and dims the previous one; e.g. moving from page 0 to 1
                // enables child 1, disables child 0 and stores 1.
                mIndicatorViewGroup.getChildAt(position).setEnabled(true);
                mIndicatorViewGroup.getChildAt(mLastIndicator).setEnabled(false);
                mLastIndicator = position;
                // With four pages the last index is 3, and only there is close shown and skip
                // hidden; leaving page 3 swaps them back.
                if (position == mViewPagerAdapter.getCount() - 1) {
                    btn_close.setVisibility(View.VISIBLE);
                    btn_skip.setVisibility(View.GONE);
                } else {
                    btn_close.setVisibility(View.GONE);
                    btn_skip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        btn_close = (Button) findViewById(R.id.btn_close);
        // Starts hidden because the pager opens on page 0, which is not the last page.
        btn_close.setVisibility(View.GONE);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_skip.setVisibility(View.VISIBLE);
        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must run after the adapter exists, since the dot count comes from its getCount(), four
        // here.
        initIndicator(mViewPagerAdapter.getCount());

        // Fades the guide in on entry; finish() pairs this with a fade out.
        overridePendingTransition(R.anim.fade_in, R.anim.none);
    }

    @Override
    protected void initLoad() {

    }

    /**
     * Index of the currently lit dot; starts at 0 to match the dot that initIndicator enables
     * first.
     */
    private int mLastIndicator = 0;

    private void initIndicator(int count) {
        mIndicatorViewGroup = (LinearLayout) findViewById(R.id.layout_indicator);
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                ImageView imageView = new ImageView(this);
                // Padding is in pixels, five on each side, spacing the dots apart.
                imageView.setPadding(5, 5, 5, 5);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setImageResource(R.drawable.bg_pager_dot_selector);
                // Every dot starts disabled so the selector drawable shows its unselected state;
                // afterwards only dot 0 is enabled.
                imageView.setEnabled(false);
                mIndicatorViewGroup.addView(imageView);
            }
            mIndicatorViewGroup.getChildAt(0).setEnabled(true);
        }
        // The row is made visible only once it holds dots; with a count of 0 its visibility stays
        // as the layout sets it.
        if (mIndicatorViewGroup.getChildCount() > 0) {
            mIndicatorViewGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the exit uses the fade-out animation; both buttons reach
        // this path.
        overridePendingTransition(R.anim.none, R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first back press (repeat count 0) so back does not leave the guide;
        // held-key repeats and other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class FragmentAdapter extends FragmentPagerAdapter {

        Fragment[] mFragments = new Fragment[4];

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Caches each page fragment in mFragments so a position is built once per adapter;
            // positions 0 to 3 show the guide images in reverse order, bg_guide_4 first.
            if (mFragments[position] == null) {
                switch (position) {
                    case 0:
                        mFragments[position] = GuideImageFragment.getInstance(position, R.mipmap.bg_guide_4);
                        break;
                    case 1:
                        mFragments[position] = GuideImageFragment.getInstance(position, R.mipmap.bg_guide_3);
                        break;
                    case 2:
                        mFragments[position] = GuideImageFragment.getInstance(position, R.mipmap.bg_guide_2);
                        break;
                    case 3:
                        mFragments[position] = GuideImageFragment.getInstance(position, R.mipmap.bg_guide_1);
                        break;
                }
            }
            return mFragments[position];
        }

        @Override
        public int getCount() {
            // The page count is the array length, 4, which also sizes the indicator row and
            // decides which page is last.
            return mFragments.length;
        }
    }
}
