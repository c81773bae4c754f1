/*
 * Hosts a search screen that switches between a keyword history list and a paged result area, and
 * the toolbar search box drives both. Focusing the box shows the history. Pressing the IME search
 * action, tapping a history row or losing focus shows the results, saves the keyword to
 * SharedPreferences as a JSON array and hands it to the visible page through
 * SearchListener.onSearch. initView builds the pages from the "type" extra that initData reads, so
 * initData must run before initView. Changing page sends the current text to the newly selected
 * page.
 */
package com.pelnenor.yixueshi.ui.common;

import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.utils.JsonParseUtils;
import com.qualedex.component.utils.SharedPreferencesUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.ui.adapter.SearchHistoryAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Preference key for the history, stored as one JSON array string with the oldest keyword
     * first.
     */
    private static final String KEY_HISTORY_KEYWORD = "history_keyword";

    private View rl_history, rl_result;
    private EditText toolbar_search;
    private ViewPager viewPager;
    private SearchHistoryAdapter mHistoryAdapter;

    /**
     * Keyword history, oldest first and at most 20 entries after each save; it stays null until a
     * stored history is loaded or the first keyword is saved.
     */
    private List<String> mHistoryKeyword;
    /**
     * Result pages in pager order; instantiateItem replaces entries with the instances the
     * FragmentManager actually uses, so clickSearch reaches the live page.
     */
    private List<Fragment> mFragments;
    private List<String> mTabTitle;
    /**
     * Search type from the "type" extra, 0 when absent; it decides which pages initView creates.
     */
    private int mType;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.ic_nav_2);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar_search = findViewById(R.id.toolbar_search);
        toolbar_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showHistoryUI();
                } else {
                    showResultUI();
                }
            }
        });
        toolbar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showResultUI turns focusability off, so a tap has to turn it back on before
                // requestFocus can succeed; gaining focus then fires the focus listener, which
                // brings back the history view.
                toolbar_search.setFocusable(true);
                toolbar_search.setFocusableInTouchMode(true);
                toolbar_search.requestFocus();
            }
        });
        toolbar_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key; any other action returns false and gets
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showResultUI();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        rl_result = findViewById(R.id.rl_result);
        rl_history = findViewById(R.id.rl_history);
        rl_result.setVisibility(View.GONE);
        rl_history.setVisibility(View.VISIBLE);

        mFragments = new ArrayList<>();
        mTabTitle = new ArrayList<>();


        // Titles and pages are appended in the same order, so in the all-types case tab i is
        // labelled TAB_SEARCH[i]; a single-type search gets exactly one page and one title.
        switch (mType) {
            case PelnenorConstants.SearchType.TYPE_ALL:
                // 全部
                mTabTitle.addAll(Arrays.asList(PelnenorConstants.TAB_SEARCH));
                mFragments.add(new SearchConsultationQAFragment());
                mFragments.add(new SearchConsultationFragment());
                mFragments.add(new SearchOrganizationFragment());
                mFragments.add(new SearchBlogFragment());
                break;
            case PelnenorConstants.SearchType.TYPE_CONSULTATION_QA:
                // 问诊
                mTabTitle.add(PelnenorConstants.TAB_SEARCH[0]);
                mFragments.add(new SearchConsultationQAFragment());
                break;
            case PelnenorConstants.SearchType.TYPE_CONSULTATION:
                // 会诊
                mTabTitle.add(PelnenorConstants.TAB_SEARCH[1]);
                mFragments.add(new SearchConsultationFragment());
                break;
            case PelnenorConstants.SearchType.TYPE_ORGANIZATION:
                // 机构
                mTabTitle.add(PelnenorConstants.TAB_SEARCH[2]);
                mFragments.add(new SearchOrganizationFragment());
                break;
            case PelnenorConstants.SearchType.TYPE_BLOG:
                // 科普
                mTabTitle.add(PelnenorConstants.TAB_SEARCH[3]);
                mFragments.add(new SearchBlogFragment());
                break;
        }

        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // A limit of 4 keeps every created page alive, since at most four are created, so each
        // page keeps its last keyword and results across tab switches.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The newly selected page gets whatever the box holds now, so it catches up with a
                // keyword entered while another page was shown; pages that compare keywords in
                // onSearch, as the blog and consultation pages do, ignore one they already hold.
                String s = toolbar_search.getText().toString();
                clickSearch(s);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        final TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // With a single page the tab strip is hidden, so its title is never shown.
        if (mFragments.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            // Shrink each tab to its text width via the tab view's private "textView" field
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Posted so it runs after the TabLayout has created its tab views; child 0
                        // is the strip that holds one view per tab.
                        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                        final int padding = DensityUtils.dipToPx(tabLayout.getContext(), 20);
                        for (int i = 0; i < tabStrip.getChildCount(); i++) {
                            View tabView = tabStrip.getChildAt(i);
                            Field mTextView = tabView.getClass().getDeclaredField("textView");
                            mTextView.setAccessible(true);
                            TextView mTextView1 = (TextView) mTextView.get(tabView);
                            tabView.setPadding(0, 0, 0, 0);
                            int width = mTextView1.getWidth();
                            // A tab that has not been laid out yet reports width 0; measure(0, 0)
                            // passes UNSPECIFIED specs, so the measured width is the label's
                            // natural width.
                            if (width == 0) {
                                mTextView1.measure(0, 0);
                                width = mTextView1.getMeasuredWidth();
                            }
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                            params.width = width;
                            // Each tab becomes exactly as wide as its label, followed by a 20dp
                            // right margin, instead of taking an equal share of the strip; for
                            // example, a 60px label gives a 60px tab plus the margin.
                            params.rightMargin = padding;
                            tabView.setLayoutParams(params);
                            tabView.invalidate();
                        }

                    } catch (NoSuchFieldException e) {
                        // If the field is missing or inaccessible, the loop stops and the error is
                        // only logged; tabs already handled keep their new size and the rest keep
                        // the default.
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // The history header holds the clean button, and its clicks go to this activity's onClick.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_search_history, null);
        headerView.findViewById(R.id.btn_clean).setOnClickListener(this);
        mHistoryAdapter = new SearchHistoryAdapter(getActivity());
        mHistoryAdapter.addHeaderView(headerView);
        mHistoryAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a history row puts the keyword in the box and runs the search as if it
                // had been typed.
                String item = mHistoryAdapter.getItem(position);
                toolbar_search.setText(item);
                showResultUI();
            }
        });
        mHistoryAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                if (view.getId() == R.id.iv_delete) {
                    clickDeleteHistory(position);
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(mHistoryAdapter);
    }

    @Override
    protected void initLoad() {
        // The history is read only after initView has created mHistoryAdapter, because
        // loadHistoryKeyword passes the list straight to it.
        loadHistoryKeyword();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_clean) {
            clickCleanHistory();
        }
    }

    private void loadHistoryKeyword() {
        String historyJson = SharedPreferencesUtils.getInstance(this).getString(KEY_HISTORY_KEYWORD);
        // A missing or empty stored value leaves mHistoryKeyword null; a stored empty array also
        // leaves the adapter untouched.
        if (!TextUtils.isEmpty(historyJson)) {
            mHistoryKeyword = JsonParseUtils.parseArray(historyJson, String.class);
        }

        if (mHistoryKeyword != null && mHistoryKeyword.size() > 0) {
            mHistoryAdapter.setList(mHistoryKeyword);
        }
    }

    /**
     * Moves the keyword to the end, collapses duplicates through a LinkedHashSet, and drops the
     * oldest entry once there are more than 20. The whole list is then written back as a JSON array.
     */
    private void saveHistoryKeyword(String keyword) {
        Logger.d(TAG, "save keyword:" + keyword);
        if (mHistoryKeyword == null) {
            mHistoryKeyword = new ArrayList<>();
        }

        // Example: history [a, b, c] with keyword b becomes [a, c] after the remove and [a, c, b]
        // after the add, so a repeated keyword moves to the newest end.
        mHistoryKeyword.remove(keyword);
        mHistoryKeyword.add(keyword);
        Set<String> set = new LinkedHashSet<>(mHistoryKeyword);
        mHistoryKeyword.clear();
        mHistoryKeyword.addAll(set);

        // Each save adds at most one keyword, so dropping one entry is enough: 21 entries become
        // 20 by removing the oldest at index 0.
        if (mHistoryKeyword.size() > 20) {
            mHistoryKeyword.remove(0);
        }

        mHistoryAdapter.setList(mHistoryKeyword);
        SharedPreferencesUtils.getInstance(this).putString(KEY_HISTORY_KEYWORD, JsonParseUtils.toJSONString(mHistoryKeyword));
    }

    private void clickCleanHistory() {
        if (mHistoryKeyword != null) {
            mHistoryKeyword.clear();
        }
        // The adapter's list is also cleared and redrawn, and the stored key is removed, so the
        // next load starts with no history.
        mHistoryAdapter.getList().clear();
        mHistoryAdapter.notifyDataSetChanged();
        SharedPreferencesUtils.getInstance(this).remove(KEY_HISTORY_KEYWORD);
    }

    private void clickDeleteHistory(int position) {
        if (mHistoryKeyword != null) {
            // position comes from the adapter's child-click callback and is used directly as an
            // index into mHistoryKeyword; the shortened list is then shown and written back.
            mHistoryKeyword.remove(position);
        }
        mHistoryAdapter.setList(mHistoryKeyword);
        SharedPreferencesUtils.getInstance(this).putString(KEY_HISTORY_KEYWORD, JsonParseUtils.toJSONString(mHistoryKeyword));
    }

    private void clickSearch(String text) {
        // Only the visible page receives the text; other pages get it through onPageSelected when
        // they are selected. The cast requires every page in mFragments to implement
        // SearchListener.
        int currentItem = viewPager.getCurrentItem();
        ((SearchListener) mFragments.get(currentItem)).onSearch(text);
    }

    private void showResultUI() {
        rl_history.setVisibility(View.GONE);
        rl_result.setVisibility(View.VISIBLE);

        // Dropping focus and focusability closes the input, and a later tap then goes through the
        // click listener. An empty box only shows a toast and sends no search; otherwise the
        // keyword is saved before it is searched.
        toolbar_search.clearFocus();
        toolbar_search.setFocusable(false);
        PelnenorUtils.hideInput(getActivity());
        String s = toolbar_search.getText().toString();
        if (TextUtils.isEmpty(s)) {
            showToast("请输入搜索内容");
        } else {
            saveHistoryKeyword(s);
            clickSearch(s);
        }
    }

    private void showHistoryUI() {
        rl_history.setVisibility(View.VISIBLE);
        rl_result.setVisibility(View.GONE);
        // Opens the soft keyboard on the search box while the history is shown.
        PelnenorUtils.showInput(getActivity(), toolbar_search);
    }

    /**
     * Contract for the result pages; onSearch receives the raw text of the search box, which can
     * be empty when the page changes.
     */
    interface SearchListener {
        void onSearch(String keyword);
    }

    /**
     * Pager adapter that reads mFragments directly, so the page count equals the number of pages
     * initView created.
     */
    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base adapter can return a restored fragment instead of the one in mFragments,
            // for example after the activity is recreated; storing it back keeps clickSearch and
            // onPageSelected talking to the fragment that is on screen.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are taken from TAB_SEARCH by position, which matches the page order of the
            // all-types case.
            return PelnenorConstants.TAB_SEARCH[position];
        }
    }
}
