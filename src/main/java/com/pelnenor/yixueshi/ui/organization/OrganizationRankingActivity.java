/*
 * Shows a ranking of organizations, with the first three results in three fixed top slots and the
 * rest in a list below. Three filters feed each request, held in mCounty, mCategory and mType: a
 * county chosen on another screen and returned through onActivityResult, a category picked in a
 * wheel dialog loaded from the server, and a tab choosing popularity or sales ordering. Every
 * filter change goes through updateUI, which refreshes the button labels and then calls
 * httpRequest. updateRankUI splits that request's result between the slots and the adapter.
 * Tapping a slot or a list row opens that organization's detail screen.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.County;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.model.responsebean.CategoryResponse;
import com.pelnenor.yixueshi.ui.adapter.OrganizationRankingAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;
import com.pelnenor.yixueshi.ui.dialog.WheelDialog;
import com.pelnenor.yixueshi.util.StatusBarUtil;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.List;

public class OrganizationRankingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each value is sent to the server as the ranking type. updateRankUI also checks it to pick
     * the unit shown after each count.
     */
    private static final String TYPE_POPULARITY = "POPULARITY";
    private static final String TYPE_SALES = "SALES";

    /**
     * These are the current filters. A null category or county means no filter, so httpRequest
     * sends a null id or region code for it.
     */
    private Category mCategory;
    private County mCounty;
    private String mType;

    private Button btn_area;
    private Button btn_category;

    private ImageView iv_org_logo1;
    private TextView tv_org_name1;
    private TextView tv_org_num1;

    private ImageView iv_org_logo2;
    private TextView tv_org_name2;
    private TextView tv_org_num2;

    private ImageView iv_org_logo3;
    private TextView tv_org_name3;
    private TextView tv_org_num3;

    /**
     * These are the organizations shown in the three top slots. Each is null when its slot is
     * empty, and onClick checks that before opening a detail screen.
     */
    private Organization mOrganization1;
    private Organization mOrganization2;
    private Organization mOrganization3;

    /**
     * These are the clickable containers of the three top slots. They only get a click listener
     * once updateRankUI has filled them.
     */
    private LinearLayout llRanking1;
    private LinearLayout llRanking2;
    private LinearLayout llRanking3;

    private OrganizationRankingAdapter mOrganizationRankingAdapter;

    @Override
    protected void initActionBar() {
        // The status bar is made transparent and full screen in initView. Top padding equal to the
        // status bar height keeps the toolbar below it.
        setToolbarTitle("", R.menu.txt_ranking_strategy, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.nav_strategy) {
                    AppController.startWebActivity(getActivity(), R.string.app_name, "http://oss.sample.example/http/html/agreement/9.html");
                }
                // Returning false leaves the menu event unconsumed.
                return false;
            }
        }).setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setLightModeFullScreen(getActivity());
        StatusBarUtil.transparentStatusBar(getActivity());

        btn_area = (Button) findViewById(R.id.btn_area);
        btn_category = (Button) findViewById(R.id.btn_category);

        iv_org_logo1 = (ImageView) findViewById(R.id.iv_org_logo1);
        tv_org_name1 = (TextView) findViewById(R.id.tv_org_name1);
        tv_org_num1 = (TextView) findViewById(R.id.tv_org_num1);

        iv_org_logo2 = (ImageView) findViewById(R.id.iv_org_logo2);
        tv_org_name2 = (TextView) findViewById(R.id.tv_org_name2);
        tv_org_num2 = (TextView) findViewById(R.id.tv_org_num2);

        iv_org_logo3 = (ImageView) findViewById(R.id.iv_org_logo3);
        tv_org_name3 = (TextView) findViewById(R.id.tv_org_name3);
        tv_org_num3 = (TextView) findViewById(R.id.tv_org_num3);

        llRanking1 = (LinearLayout) findViewById(R.id.ll_ranking_1);
        llRanking2 = (LinearLayout) findViewById(R.id.ll_ranking_2);
        llRanking3 = (LinearLayout) findViewById(R.id.ll_ranking_3);

        // Popularity is the default type, so any request made before a tab event still carries a
        // type.
        mType = TYPE_POPULARITY;
        mOrganizationRankingAdapter = new OrganizationRankingAdapter(getActivity());
        mOrganizationRankingAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Positions index the adapter's list, which only holds the fourth organization
                // onward.
                Organization model = mOrganizationRankingAdapter.getItem(position);
                AppController.startOrganizationDetailActivity(getActivity(), model.getOrgId());
            }
        });
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 20, false));
        recyclerView.setAdapter(mOrganizationRankingAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The listener is added before the tabs, so tab selection events reach it. Position 0
        // means popularity and adapter type 0. Any other position means sales and adapter type 1.
        // Both cases then reload through updateUI.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Swaps the custom tab view between selected and normal styling, paired with the
                // unselected callback below.
                PelnenorUtils.changeTabViewSelect(tab);
                if (tab.getPosition() == 0) {
                    mType = TYPE_POPULARITY;
                    mOrganizationRankingAdapter.setType(0);
                } else {
                    mType = TYPE_SALES;
                    mOrganizationRankingAdapter.setType(1);
                }
                updateUI();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                PelnenorUtils.changeTabViewNormal(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Adds one custom-view tab per title. The listener maps only position 0 to popularity, so
        // every later title ranks by sales.
        String[] titles = PelnenorConstants.TAB_RANKING;
        for (int i = 0; i < titles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(PelnenorUtils.getTabView(getActivity(), titles[i]));
            tabLayout.addTab(tab);
        }
        // Selects the first tab, which assumes TAB_RANKING has at least one entry; otherwise
        // getTabAt returns null here.
        tabLayout.getTabAt(0).select();

        btn_area.setOnClickListener(this);
        btn_category.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // Loads the ranking with whatever filters are set when loading starts; none are set on
        // first entry.
        httpRequest();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_ranking;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_area:         //区域
                // Opens the county picker with a fixed region code and request code 88. The chosen
                // county comes back through onActivityResult.
                AppController.startCityCountyActivity(getActivity(), "510100", 88);
                break;
            case R.id.btn_category:     //机构分类
                // Categories are fetched from the server on every tap before the wheel dialog is
                // shown.
                httpRequestCategory();
                break;
            // A slot tap opens a detail screen only while that slot holds an organization.
            case R.id.ll_ranking_1:
                if(mOrganization1 != null) {
                    AppController.startOrganizationDetailActivity(getActivity(), mOrganization1.getOrgId());
                }
                break;
            case R.id.ll_ranking_2:
                if(mOrganization2 != null) {
                    AppController.startOrganizationDetailActivity(getActivity(), mOrganization2.getOrgId());
                }
                break;
            case R.id.ll_ranking_3:
                if(mOrganization3 != null) {
                    AppController.startOrganizationDetailActivity(getActivity(), mOrganization3.getOrgId());
                }
                break;
        }
    }

    private void updateUI() {
        // When no county or category is chosen, the labels fall back to fixed defaults. The reload
        // at the end always uses the current filters.
        if (mCounty != null) {
            btn_area.setText(mCounty.getRegionName());
        } else {
            btn_area.setText("成都排名");
        }

        if (mCategory != null) {
            btn_category.setText(mCategory.getName());
        } else {
            btn_category.setText("全部分类");
        }

        httpRequest();
    }

    // 更新排名UI
    private void updateRankUI(List<Organization> data) {
        // A null list leaves the previous rankings on screen. Indexes 0 to 2 fill slots one to
        // three, and the rest go to the adapter. For example, 5 results fill all three slots and
        // put items 3 and 4 in the list. 2 results fill slots one and two, reset slot three to the
        // default logo and "-", and empty the list.
        if (data == null) {
            return;
        }
        // The unit appended to each hot number depends on mType at the moment the response
        // arrives. For example, a hot number of 12 shows as 12 followed by the sales unit or the
        // popularity unit.
        String unit;
        if (TYPE_SALES.equals(mType)) {
            unit = "单";
        } else {
            unit = "赞";
        }
        int size = data.size();
        if (size > 0) {
            mOrganization1 = data.get(0);
            ImageLoader.loadPlaceholder(getActivity(), iv_org_logo1, mOrganization1.getIcon(), R.mipmap.global_default);
            tv_org_name1.setText(mOrganization1.getName());
            tv_org_num1.setText(mOrganization1.getHotNum() + unit);
            llRanking1.setOnClickListener(this);
        } else {
            ImageLoader.load(getActivity(), iv_org_logo1, R.mipmap.global_default);
            // Clearing the slot's organization makes onClick ignore taps on it, even though its
            // listener stays set.
            mOrganization1 = null;
            tv_org_name1.setText("-");
            tv_org_num1.setText("-");
        }
        if (size > 1) {
            mOrganization2 = data.get(1);
            ImageLoader.loadPlaceholder(getActivity(), iv_org_logo2, mOrganization2.getIcon(), R.mipmap.global_default);
            tv_org_name2.setText(mOrganization2.getName());
            tv_org_num2.setText(mOrganization2.getHotNum() + unit);
            llRanking2.setOnClickListener(this);
        } else {
            ImageLoader.load(getActivity(), iv_org_logo2, R.mipmap.global_default);
            mOrganization2 = null;
            tv_org_name2.setText("-");
            tv_org_num2.setText("-");
        }
        if (size > 2) {
            mOrganization3 = data.get(2);
            ImageLoader.loadPlaceholder(getActivity(), iv_org_logo3, mOrganization3.getIcon(), R.mipmap.global_default);
            tv_org_name3.setText(mOrganization3.getName());
            tv_org_num3.setText(mOrganization3.getHotNum() + unit);
            llRanking3.setOnClickListener(this);
        } else {
            ImageLoader.load(getActivity(), iv_org_logo3, R.mipmap.global_default);
            mOrganization3 = null;
            tv_org_name3.setText("-");
            tv_org_num3.setText("-");
        }

        // Items from index 3 onward go to the list. With 3 or fewer results, the adapter's own
        // list is cleared in place and the view notified.
        if (size > 3) {
            mOrganizationRankingAdapter.setList(data.subList(3, size));
        } else {
            mOrganizationRankingAdapter.getList().clear();
            mOrganizationRankingAdapter.notifyDataSetChanged();
        }
    }

    private void httpRequest() {
        // Builds the request from the current filters. A county whose region code is empty is sent
        // as null, just like no county.
        String categoryId = null;
        if (mCategory != null) {
            categoryId = mCategory.getId();
        }
        String regionCode = null;
        if (mCounty != null) {
            if (!TextUtils.isEmpty(mCounty.getRegionCode())) {
                regionCode = mCounty.getRegionCode();
            }
        }
        IHttpOrganization.GetTopOrganizationListTask task = new IHttpOrganization.GetTopOrganizationListTask(categoryId, regionCode, mType);
        // A progress dialog is shown at start and dismissed at finish. A failure shows the
        // server's message and keeps the old rankings. A success redraws the slots and list.
        task.setCallback(new HttpResponseHandler<List<Organization>>() {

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
            public void onFailure(int code, String error_msg) {
                showToast(error_msg);
            }

            @Override
            public void onSuccess(List<Organization> data) {
                updateRankUI(data);
            }

        });
        task.sendPostJson(TAG);
    }

    private void httpRequestCategory() {
        IHttpCommon.GetCategoryTask task = new IHttpCommon.GetCategoryTask();
        task.setCallback(new HttpResponseHandler<CategoryResponse>() {

            @Override
            public void onFailure(int code, String error_msg) {
                showToast(error_msg);
            }

            @Override
            public void onSuccess(CategoryResponse result) {
                // Appends an entry with an empty id to the server's list. Choosing it clears the
                // category filter.
                List<Category> categories = result.getAllCategoryList();
                categories.add(new Category("", "", "全部", "", ""));
                final WheelDialog wheelDialog = DialogUtils.createCategoryWheelDialog(getActivity(), "机构分类", categories);
                wheelDialog.setOnWheelSelectListener(new WheelDialog.OnWheelSelectedListener<Category>() {

                    @Override
                    public void onSelected(Category object) {
                        // An empty id marks the appended entry, so the filter becomes null and the
                        // label falls back to the default.
                        if (TextUtils.isEmpty(object.getId())) {
                            mCategory = null;
                        } else {
                            mCategory = object;
                        }
                        // The dialog is closed before updateUI starts the reload with the new
                        // category.
                        wheelDialog.dismiss();
                        updateUI();
                    }
                });
                wheelDialog.show();
            }
        });
        task.sendGet(TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request code 88 with RESULT_OK is used. The county arrives as a
        // Parcelable extra under "county", and the update reloads the ranking with it.
        if (requestCode == 88) {
            if (resultCode == RESULT_OK) {
                mCounty = data.getParcelableExtra("county");
                updateUI();
            }
        }
    }
}
