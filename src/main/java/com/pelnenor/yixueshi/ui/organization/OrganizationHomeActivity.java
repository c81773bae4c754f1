/*
 * Shows the organization home screen, made of a four-column category grid and a location row with
 * a map link, both placed as headers above a pull-to-refresh list of nearby organizations.
 * Categories are fetched once from the server and shown as eight cells. The list is requested with
 * the coordinates held in mCurrentAddress. That field is read from saved config at start-up and
 * replaced whenever a location-success broadcast arrives, so the header text and later requests
 * follow the latest fix.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.utils.PermissionCheckUtils;
import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.session.PelnenorConfigManager;
import com.pelnenor.yixueshi.ui.adapter.CategoryAdapter;
import com.pelnenor.yixueshi.ui.adapter.OrganizationAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizationHomeActivity extends BaseListActivity<Organization> implements View.OnClickListener {

    /**
     * Starts with eight placeholder categories from initFuncList so the grid has its shape before
     * the server answers; httpRequestCategory later swaps in the real list.
     */
    private CategoryAdapter mCategoryAdapter;

    private TextView tv_nearby;
    /**
     * Shared by the broadcast receiver, the header row and httpRequestList; null means no location
     * is known yet.
     */
    private Address mCurrentAddress;

    /**
     * The two location actions whose broadcasts broadcastReceiver handles; any other action falls
     * through its switch unhandled.
     */
    @Override
    protected List<String> broadcastFilter() {
        List<String> actionList = new ArrayList<>();
        actionList.add("com.pelnenor.stagelocation_succ");
        actionList.add("com.pelnenor.stagelocation_fail");
        return actionList;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "com.pelnenor.stagelocation_succ":
                Address address = intent.getParcelableExtra("address");
                // The header text and mCurrentAddress are both updated, so later list requests use
                // the new coordinates.
                mCurrentAddress = address;
                tv_nearby.setText("当前位置  " + address.getAddress());
                break;
            // A failed fix changes only the text; mCurrentAddress keeps its previous value, so
            // requests still use the last known coordinates.
            case "com.pelnenor.stagelocation_fail":
                tv_nearby.setText("获取当前位置失败");
                break;
        }
    }

    @Override
    protected void initData() {
        // This is read once. When it is null, the location row stays blank and list requests send
        // 0,0 until a location broadcast arrives.
        mCurrentAddress = PelnenorConfigManager.getImpl().getLocationAddress();
    }

    @Override
    protected void initActionBar() {
        // The navigation icon closes the screen and the search menu item opens the search screen
        // in organization mode; the listener returns false for every item.
        setToolbarTitle("找机构", R.mipmap.ic_nav_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, R.menu.search, new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        AppController.startSearchActivity(getActivity(), PelnenorConstants.SearchType.TYPE_ORGANIZATION);
                        return false;
                    }
                }
        );
    }

    @Override
    protected void initLoad() {
        // The category request runs after the base-class load and separately from it, so a
        // category failure only shows a toast and does not affect the list.
        super.initLoad();
        httpRequestCategory();
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);

        mCategoryAdapter = new CategoryAdapter(this);
        mCategoryAdapter.setList(initFuncList());
        mCategoryAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Category category = mCategoryAdapter.getItem(position);
                // Clicks on an item with an empty name do nothing; a named item with an empty id
                // opens the category-hot screen, and any other opens the organization list for
                // that category.
                if (!TextUtils.isEmpty(category.getName())) {
                    // the trailing "all categories" entry has an empty id
                    if (TextUtils.isEmpty(category.getId())) {
                        AppController.startCategoryHotActivity(getActivity(), 98);
                    } else {
                        AppController.startOrganizationListActivity(getActivity(), category);
                    }
                }
            }
        });

        // Built in code rather than inflated: a GridLayoutManager with 4 columns, so the eight
        // cells fill exactly two rows.
        RecyclerView mCategoryRecyclerView = new RecyclerView(getActivity());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mCategoryRecyclerView.setLayoutManager(gridLayoutManager);
        mCategoryRecyclerView.addItemDecoration(new GridItemDecoration(this, 4, 20, true));
        mCategoryRecyclerView.setAdapter(mCategoryAdapter);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_organization_nearby_map, null);
        headerView.findViewById(R.id.tv_map).setOnClickListener(this);
        tv_nearby = (TextView) headerView.findViewById(R.id.tv_nearby);
        // Shows the address right away when one is already known; otherwise the row stays empty
        // until broadcastReceiver fills it.
        if (mCurrentAddress != null) {
            tv_nearby.setText("当前位置  " + mCurrentAddress.getAddress());
        }

        // Headers are added in order, so the category grid sits above the location row.
        recyclerView.addHeaderView(mCategoryRecyclerView);
        recyclerView.addHeaderView(headerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(this, LinearLayoutManager.VERTICAL, 20, false, 3));
        recyclerView.setPullRefreshEnable(true);
        // Only pull-to-refresh triggers onPullLoad here; scrolling for further pages is turned
        // off.
        recyclerView.setPullLoadEnable(false);
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new OrganizationAdapter(this);
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequestList(page);
    }

    /**
     * Opens the detail screen by the tapped organization's id; the position is resolved through
     * the list adapter.
     */
    @Override
    public void onItemClick(View view, int position) {
        Organization organization = getRecyclerAdapter().getItem(position);
        AppController.startOrganizationDetailActivity(getActivity(), organization.getId());
    }

    @Override
    public void onItemChildClick(View view, int position) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_map:
                startActivity(MapRangeMarkerActivity.class);
                break;
        }
    }

    /**
     * Eight empty categories, matching the eight cells that httpRequestCategory produces at most
     * (seven server items plus the trailing entry).
     */
    private List<Category> initFuncList() {
        List<Category> list = new ArrayList<>();
        list.add(new Category());
        list.add(new Category());
        list.add(new Category());
        list.add(new Category());
        list.add(new Category());
        list.add(new Category());
        list.add(new Category());
        list.add(new Category());
        return list;
    }

    private void httpRequestCategory() {
        IHttpCommon.GetHomeCategoryTask task = new IHttpCommon.GetHomeCategoryTask();
        task.setCallback(new HttpResponseHandler<List<Category>>() {
            @Override
            public void onFailure(int code, String msg) {
                showToast(msg);
            }

            // Both branches append the same trailing entry with an empty id and icon. With 10
            // server categories the first 7 are kept, giving 8 cells; with 3 categories nothing is
            // cut, giving 4 cells.
            @Override
            public void onSuccess(List<Category> list) {
                if (list.size() >= 7) {
                    list = list.subList(0, 7);
                    Category category = new Category();
                    category.setId("");
                    category.setIcon("");
                    category.setName("全部分类");
                    list.add(category);
                    mCategoryAdapter.setList(list);
                } else {
                    Category category = new Category();
                    category.setId("");
                    category.setIcon("");
                    category.setName("全部分类");
                    list.add(category);
                    mCategoryAdapter.setList(list);
                }
            }
        });
        task.sendGet(TAG);
    }

    /**
     * Both checks return early with a dialog and send no request, so the list keeps whatever it
     * showed before.
     */
    private void httpRequestList(int page) {
        // 判断定位是否开启
        if (!PelnenorUtils.isLocServiceEnable(getActivity())) {
            showDialogToast("功能暂不可用，请开启定位服务后重试");
            return;
        }
        // 判断权限是否开启
        if (!PermissionCheckUtils.checkPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showMissingPermissionDialog("定位权限未开启");
            return;
        }

        double lat = 0;
        double lng = 0;
        if (mCurrentAddress != null) {
            lat = mCurrentAddress.getLatitude();
            lng = mCurrentAddress.getLongitude();
        }
        // The task takes longitude before latitude, the reverse of how they are read above.
        IHttpOrganization.GetOrganizationListTask task = new IHttpOrganization.GetOrganizationListTask(lng, lat, page);
        task.setCallback(new HttpResponseHandler<Group<Organization>>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure and success are both handed to the base list class; success passes this
                // page's items with the server's total count.
                setPullLoadFailure(msg);
            }

            @Override
            public void onSuccess(Group<Organization> data) {
                setPullLoadSuccess(data.getList(), data.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }
}
