/*
 * Shows a filterable list of organizations, with a fixed header holding category, area and
 * more-filter buttons plus a horizontal row of training stages. Filter state lives in fields that
 * change through onNewIntent, onActivityResult, stage clicks and location broadcasts. Each of
 * these calls pullRefresh, which reaches httpRequestOrg through onPullLoad. Loading begins with
 * the stage list, because a stage id is part of every list request. updateFilterUI runs on each
 * resume so the button labels match the current category and area.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.PelnenorApplication;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.model.Stage;
import com.pelnenor.yixueshi.ui.adapter.OrganizationAdapter;
import com.pelnenor.yixueshi.ui.adapter.OrganizationTrainStageAdapter;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizationListActivity extends BaseListActivity<Organization> {

    private TextView btn_catg;
    private TextView btn_area;
    private TextView btn_more;

    private OrganizationTrainStageAdapter mStageAdapter;

    /**
     * Taken from the "category" extra; null means no category filter, and the button then shows
     * the all-categories label.
     */
    private Category mCategory;
    /**
     * Radius chosen on the area screen; 0, the default, means no area limit in updateFilterUI.
     */
    private int mArea;
    /**
     * The age ids, gender and price bounds below are all set together from the filter screen's
     * result (request code 102).
     */
    private ArrayList<String> mAgeIdList;
    private String mGender;
    private Address mCurrentAddress;

    private int mPriceRangeStart;
    private int mPriceRangeEnd;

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
                // reload only when the location actually changed
                if (mCurrentAddress == null || !TextUtils.equals(mCurrentAddress.getAddress(), address.getAddress())) {
                    mCurrentAddress = address;
                    pullRefresh();
                }
                break;
            case "com.pelnenor.stagelocation_fail":
                // Failure broadcasts are ignored here; the list keeps its current coordinates.
                break;
        }
    }

    @Override
    protected void initData() {
        mCategory = getIntent().getParcelableExtra("category");
        // Starts empty so the age array sent with the first request has length 0.
        mAgeIdList = new ArrayList<>();

        mCurrentAddress = PelnenorApplication.getInstance().getConfigManager().getLocationAddress();
    }

    @Override
    protected void onInitFixHeaderView(LinearLayout headerLayout) {
        super.onInitFixHeaderView(headerLayout);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_organization_list_header, null);

        btn_catg = (TextView) headerView.findViewById(R.id.btn_catg);
        btn_area = (TextView) headerView.findViewById(R.id.btn_area);
        btn_more = (TextView) headerView.findViewById(R.id.btn_more);
        // The category button uses request code 1, but onActivityResult handles only 101 (area)
        // and 102 (more filters).
        btn_catg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.startCategoryHotActivity(getActivity(), 1);
            }
        });
        btn_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.startOrganizationAreaActivity(getActivity(), 101);
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.startOrganizationFilterActivity(getActivity(), 102);
            }
        });

        mStageAdapter = new OrganizationTrainStageAdapter(this);
        mStageAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks the tapped stage as current, redraws the row so the selection shows, then
                // reloads with that stage's id.
                mStageAdapter.setCurrentIndex(position);
                mStageAdapter.notifyDataSetChanged();
                pullRefresh();
            }
        });
        RecyclerView mRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.addItemDecoration(new LinearItemDecoration(this, LinearLayoutManager.HORIZONTAL, 15, true, 0));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mStageAdapter);

        headerLayout.addView(headerView);
    }

    /**
     * Empty data shows a fixed message, and the error view's retry button reloads through
     * pullRefresh.
     */
    @Override
    protected void onInitStatusView(StatusLayout statusLayout) {
        // 空布局
        statusLayout.setEmptyView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_org_none, "", "", null));
        statusLayout.setEmptyMessageViewId(R.id.status_title);
        statusLayout.setEmptyMessage("没有机构数据！");

        // 错误布局
        statusLayout.setErrorView(PelnenorUtils.getStatusView(getActivity(), R.mipmap.status_network_none, "", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pullRefresh();
            }
        }));
        statusLayout.setErrorMessageViewId(R.id.status_title);
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        recyclerView.addItemDecoration(new LinearItemDecoration(this, LinearLayoutManager.VERTICAL, 20, false, 1));
    }

    @Override
    protected BaseRecyclerAdapter onCreateAdapter() {
        return new OrganizationAdapter(getActivity());
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("选择机构", R.mipmap.ic_nav_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, R.menu.service, new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // 搜索
                        AppController.startSearchActivity(getActivity(), PelnenorConstants.SearchType.TYPE_CONSULTATION);
                        return false;
                    }
                }
        );
    }

    /**
     * The base load is not called; the first list load comes from httpRequestStage's success,
     * which calls pullRefresh.
     */
    @Override
    protected void initLoad() {
        httpRequestStage();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A repeated launch replaces the category and reloads; onResume then runs updateFilterUI
        // so the button label follows.
        super.onNewIntent(intent);
        mCategory = intent.getParcelableExtra("category");
        pullRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateFilterUI();
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequestOrg(page);
    }

    @Override
    public void onItemClick(View view, int position) {
        Organization item = getRecyclerAdapter().getItem(position);
        AppController.startOrganizationDetailActivity(getActivity(), item.getId());
    }

    @Override
    public void onItemChildClick(View view, int position) {
    }

    /**
     * On success a stage with an empty id is put at index 0 and selected, so the default request
     * sends an empty stage id; a failure is reported through the list's failure state.
     */
    private void httpRequestStage() {
        IHttpOrganization.GetStage task = new IHttpOrganization.GetStage();
        task.setCallback(new HttpResponseHandler<List<Stage>>() {
            @Override
            public void onFailure(int code, String msg) {
                setPullLoadFailure(msg);
            }

            @Override
            public void onSuccess(List<Stage> list) {
                Stage stage = new Stage("", "全部阶段");
                list.add(0, stage);
                mStageAdapter.setList(list);
                mStageAdapter.setCurrentIndex(0);

                pullRefresh();
            }
        });
        task.sendGet(TAG);
    }

    private void httpRequestOrg(int page) {
        double lat = 0;
        double lng = 0;
        if (mCurrentAddress != null) {
            lat = mCurrentAddress.getLatitude();
            lng = mCurrentAddress.getLongitude();
        }

        String areaId = null;
        String cateId = null;
        if (mCategory != null) {
            // A sub-category (non-empty pid) sends its own id as cateId and its parent id as
            // areaId. A top-level one (no pid) sends its own id as areaId; cateId stays null.
            if (TextUtils.isEmpty(mCategory.getPid())) {
                areaId = mCategory.getId();
            } else {
                cateId = mCategory.getId();
                areaId = mCategory.getPid();
            }
        }

        // The filter screen's result can give a null list when the "ageGroup" extra is absent, so
        // it is reset to empty before converting.
        if (mAgeIdList == null) mAgeIdList = new ArrayList<>();

        String[] selectedAge = mAgeIdList.toArray(new String[mAgeIdList.size()]);
        // The stage id comes from the stage list, so the stages are requested first when they
        // have not loaded yet; their success then reloads the list.
        if (mStageAdapter.getItemCount() == 0) {
            httpRequestStage();
            return;
        }
        // Reaching this line means the stage list is loaded, and with the prepended entry it is
        // never empty.
        String stageId = mStageAdapter.getCurrentItem().getId();

        IHttpOrganization.GetOrganizationListTask task = new IHttpOrganization.GetOrganizationListTask(lng, lat, areaId, cateId, mArea, mGender, stageId,
                selectedAge, mPriceRangeStart, mPriceRangeEnd, page);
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
                // Here a failure shows a toast as well as the list's failure state.
                showToast(msg);
                setPullLoadFailure(msg);
            }

            @Override
            public void onSuccess(Group<Organization> data) {
                setPullLoadSuccess(data.getList(), data.getTotalSize());
            }
        });
        task.sendPost(TAG);
    }

    /**
     * Example: pname "A" with name "B" shows "A/B", and a top-level category shows only its name.
     * An mArea of 5 shows 5 followed by the distance label on a highlighted background; 0 restores
     * the neutral style.
     */
    private void updateFilterUI() {
        if (mCategory != null) {
            if (TextUtils.isEmpty(mCategory.getPid())) {
                btn_catg.setText(mCategory.getName());
            } else {
                btn_catg.setText(mCategory.getPname() + "/" + mCategory.getName());
            }
        } else {
            btn_catg.setText("全部分类");
        }
        if (mArea > 0) {
            btn_area.setText(mArea + "公里以内");
            btn_area.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
            btn_area.setBackgroundResource(R.drawable.bg_corner_ffb74d);
        } else {
            btn_area.setText("全部区域");
            btn_area.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
            btn_area.setBackgroundResource(R.drawable.bg_corner_white_border_gray);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK leave every filter unchanged and do not reload. Both
        // handled cases read extras from data without a null check.
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    int area = data.getIntExtra("area", 0);
                    this.mArea = area;
                    pullRefresh();
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    mAgeIdList = data.getStringArrayListExtra("ageGroup");
                    // The extra key "gander" is the one read here; missing price extras become 0.
                    mGender = data.getStringExtra("gander");
                    mPriceRangeStart = data.getIntExtra("min_price", 0);
                    mPriceRangeEnd = data.getIntExtra("max_price", 0);
                    pullRefresh();
                }
                break;
        }
    }
}
