/*
 * Shows a user's detail page for an account id taken from the launching intent: initLoad sends a
 * profile request, and its success callback stores the Account and calls loadView to build the
 * pager and tabs. Accounts without teacher info get one introduction page and a hidden bottom bar.
 * Accounts with teacher info get an introduction page plus a consultation page, and the consult
 * bar is shown unless the account is the current user's. mAccount stays null until the request
 * succeeds, and mFragments is shared with onBackPressed, which lets the first page consume back
 * presses.
 */
package com.pelnenor.yixueshi.ui.account.visitor;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

public class VisitorDetailActivity extends BaseActivity implements View.OnClickListener {

    private View rl_bottom;
    private Button btnConsultation;

    private Account mAccount;
    private String mId;

    private List<Fragment> mFragments;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the id under "id", the same key onRestoreInstanceState reads back.
        outState.putString("id", mId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mId = savedInstanceState.getString("id");
    }

    @Override
    protected void initData() {
        // This id keys the profile request and is handed to the consultation page.
        mId = getIntent().getStringExtra("id");
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_visitor_detail;
    }

    @Override
    protected void initActionBar() {
        // Empty title with the share menu; the listener returns false, so the click is not
        // reported as handled.
        setToolbarTitle("", R.menu.share, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.nav_share) {
                    AppController.share(getActivity());
                }
                return false;
            }
        });
    }

    @Override
    protected void initView() {
        rl_bottom = findViewById(R.id.rl_bottom);
        btnConsultation = (Button) findViewById(R.id.btn_consultation);
        btnConsultation.setOnClickListener(this);
    }

    /**
     * Expects the tab layout to already hold at least titles.length tabs, which setupWithViewPager
     * creates from the adapter. Tab 0 is styled by hand because the selection listener is added
     * after the pager sets its initial tab.
     */
    private void addTab(TabLayout tabLayout, String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setCustomView(PelnenorUtils.getTabView(getActivity(), titles[i]));
        }

        if (titles.length > 0) {
            PelnenorUtils.changeTabViewSelect(tabLayout.getTabAt(0));
        }
    }


    @Override
    protected void initLoad() {
        httpRequestDetail();
    }

    /**
     * Runs only after a successful profile request, because every branch reads mAccount.
     */
    private void loadView() {
        mFragments = new ArrayList<>();
        SimpleFragmentPagerAdapter adapter = null;
        String[] titles = null;
        if (mAccount.getAteacherInfo() == null) {//加载普通用户详情页
            rl_bottom.setVisibility(View.GONE);
            titles = PelnenorConstants.TAB_ACCOUNT_DETAIL;
            VisitorIntroduceFragment fragment = VisitorIntroduceFragment.newInstance(mAccount);
            mFragments.add(fragment);
        } else {//加载专家信息
            // Hides the consult bar when the expert being viewed is the current user.
            if (PelnenorUtils.isMyself(mAccount.getUserNo())) {
                rl_bottom.setVisibility(View.GONE);
            } else {
                rl_bottom.setVisibility(View.VISIBLE);
            }
            // The type "EXPERTS" picks the expert titles and label. Any other type, null included,
            // gets the tutor titles, because TextUtils.equals is null-safe.
            if (TextUtils.equals("EXPERTS", mAccount.getAteacherInfo().getAteacherType())) {
                titles = PelnenorConstants.TAB_EXPERT_DETAIL;
                btnConsultation.setText("咨询专家");
            } else {
                titles = PelnenorConstants.TAB_EXPERT_TUTOR_DETAIL;
                btnConsultation.setText("咨询导师");
            }
            ExpertIntroduceFragment fragment = ExpertIntroduceFragment.newInstance(mAccount);
            mFragments.add(fragment);
            // The consultation page gets the raw id rather than the Account object.
            ExpertConsultationFragment fragment1 = ExpertConsultationFragment.newInstance(mId);
            mFragments.add(fragment1);
        }
        adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), mFragments);
        HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        // A limit of 2 keeps both pages (at most two exist) alive while switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        viewPager.setLocked(true);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // Creates one tab per adapter page; addTab then replaces each tab's view with a custom
        // title view.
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

        addTab(tabLayout, titles);
    }

    /**
     * Wraps the caller's list directly, so it serves the same mFragments instance that
     * onBackPressed inspects.
     */
    class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragmentList;

        public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            mFragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // A null list yields a count of 0, so getItem is not expected to be asked for a page.
            return mFragmentList == null ? null : mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }
    }


    /**
     * The progress dialog is shown on start and dismissed on finish. A failure only toasts the
     * message and leaves the pager unbuilt. The request is sent with TAG.
     */
    private void httpRequestDetail() {
        IHttpAccount.AccountProfileTask task = new IHttpAccount.AccountProfileTask(mId);
        task.setCallback(new HttpResponseHandler<Account>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int code, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(Account account) {
                mAccount = account;
                loadView();
            }
        });
        task.sendGet(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_consultation:
                // Logged-out users are sent to login and no consultation screen opens.
                if (!PelnenorAccountManager.getImpl().isLogin()) {
                    AppController.startLoginActivity(getActivity());
                    return;
                }
                // The button sits in rl_bottom, which loadView shows only for accounts with
                // teacher info, so getAteacherInfo is expected to be non-null here.
                AppController.startConsultationExpertEditActivity(getActivity(), mAccount.getAteacherInfo());
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Only the teacher branch puts more than one page in the list, and its page 0 is an
        // ExpertIntroduceFragment. The size check therefore keeps the cast away from the
        // single-page list, which holds a VisitorIntroduceFragment.
        if (mFragments != null && mFragments.size() > 1) {
            ExpertIntroduceFragment fragment = (ExpertIntroduceFragment) mFragments.get(0);
            // A true result means the page consumed the back press, so the activity does not
            // close.
            if (fragment.goOnPlayBackPressed()) {
                return;
            }
        }

        super.onBackPressed();
    }
}
