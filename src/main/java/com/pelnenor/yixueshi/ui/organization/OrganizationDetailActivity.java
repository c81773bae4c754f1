/*
 * Builds the detail screen for one organization as a single vertically scrolling list split into
 * nine sections: banner, course, discount, category grid, address map, teachers, notice,
 * recommended organizations and a load-more footer. Each section is a vlayout sub-adapter held in
 * mAdapterList in a fixed order, and the request callbacks reach each section by casting its index
 * in that list. Loading starts with the organization detail request; its success fills
 * mOrganization and the sections that read it, then starts the course request and the first
 * recommended page. The discount request is started from updateUI. Later recommended pages load
 * when the list scrolls to the bottom. The address section's map view is created inside its
 * adapter, and the activity forwards its resume, pause and destroy calls to that view.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.qualedex.component.utils.ContextUtils;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.StringUtils;
import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.qualedex.component.widget.ultraviewpager.UltraViewPager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCourse;
import com.pelnenor.yixueshi.http.task.IHttpDiscount;
import com.pelnenor.yixueshi.http.task.IHttpOrganization;
import com.pelnenor.yixueshi.map.MapMarkerUtils;
import com.pelnenor.yixueshi.model.Address;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.model.Course;
import com.pelnenor.yixueshi.model.Discount;
import com.pelnenor.yixueshi.model.Feature;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Organization;
import com.pelnenor.yixueshi.model.Teacher;
import com.pelnenor.yixueshi.model.responsebean.OrganizationDiscountResponse;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.adapter.OrganizationTeacherAdapter;
import com.pelnenor.yixueshi.ui.adapter.base.BaseVLayoutAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.course.CourseDialogFragment;
import com.pelnenor.yixueshi.ui.dialog.NavigationMapDialog;
import com.pelnenor.yixueshi.ui.dialog.ShareDialog;
import com.pelnenor.yixueshi.util.StatusBarUtil;
import com.pelnenor.yixueshi.util.PelnenorUtils;
import com.pelnenor.yixueshi.widget.RecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The inner adapters below are reached through fixed indexes of mAdapterList (0 banner through 8
 * load-more), so the order in which initView adds them must match every cast in the request
 * callbacks and updateUI.
 */
public class OrganizationDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View type ids shared by all sub-adapters: the DelegateAdapter is built with consistent item
     * types on, so these ids act as global types and must stay distinct per kind of row. They are
     * also the keys for the shared view pool limits.
     */
    private static final int VL_TYPE_BANNER = 1;
    private static final int VL_TYPE_BANNER_ITEM = 2;
    private static final int VL_TYPE_COURSE = 3;
    private static final int VL_TYPE_DISCOUNT = 4;
    private static final int VL_TYPE_CATEGORY = 5;
    private static final int VL_TYPE_ADDRESS = 6;
    private static final int VL_TYPE_TEACHER = 7;
    private static final int VL_TYPE_NOTICE = 8;
    private static final int VL_TYPE_ORGANIZATION = 9;
    private static final int VL_TYPE_LOAD_MORE = 10;

    /**
     * Stays null until the course request returns a non-empty list; the course row click checks
     * this before opening the picker.
     */
    private List<Course> mCourses;
    /**
     * Paging state for the recommended list: cleared once the server total is reached, the page
     * index advances only after a successful page, and the loading flag blocks overlapping
     * requests.
     */
    private boolean mLoadMoreEnable = true;
    private int mPageIndex = 1;
    private boolean mRecommendLoading;

    /**
     * Read from the intent extra "id" in initData, and from the saved state under the same key
     * when restored.
     */
    private String mOrganizationId;
    /**
     * Null until the detail request succeeds; updateUI sets it before filling the sections, and
     * the recommend request, share callback and address binding all read it.
     */
    private Organization mOrganization;
    /**
     * The course shown in the course row and used for the price text and the buy button; set from
     * the first course returned or from the picker dialog.
     */
    private Course mSelectedCourse;
    private VirtualLayoutManager mLayoutManager;
    private RecyclerView.RecycledViewPool mViewPool;
    private TextView tv_service;
    private TextView tv_sale_amount;
    private Button btn_submit;
    /**
     * Section adapters in display order; the index casts elsewhere depend on this order never
     * changing.
     */
    private List<DelegateAdapter.Adapter> mAdapterList;
    private Toolbar mToolbar;
    /**
     * These three are assigned by AddressAdapter when it inflates the address row, so they stay
     * null until that row is first created; the lifecycle methods check mMapView for null for that
     * reason.
     */
    private View mAddressMapView;
    private TextureMapView mMapView;
    private AMap mAMap;
    /**
     * Kept so AddressAdapter can pass it to the map view's onCreate, which runs later than this
     * activity's own onCreate.
     */
    private Bundle mSavedInstanceState;

    /**
     * Stores the organization id under "id", the same key initData reads from the intent.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("id", mOrganizationId);
    }

    /**
     * Puts back the id saved under "id" by onSaveInstanceState.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mOrganizationId = savedInstanceState.getString("id");
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_detail;
    }

    /**
     * The bundle is kept before calling super so it is already in place for any view setup that
     * the base class runs during onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // The id used by every request on this screen; a missing extra leaves it null and the
        // requests are sent with null.
        mOrganizationId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        // Makes the status bar transparent and full screen, so the toolbar has to reserve the
        // status bar height itself; see the padding and height code below.
        StatusBarUtil.setLightModeFullScreen(getActivity());
        StatusBarUtil.transparentStatusBar(getActivity());

        // Left button closes the screen; the share menu opens a share dialog with fixed text and a
        // download link.
        mToolbar = setToolbarTitle("详情", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.share, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ShareDialog dialog = new ShareDialog(getActivity());
                dialog.setContent("下载艺学士app，查看更多精彩内容。点击下载!http://downloads.example/apk/app.apk");
                dialog.setUrl("http://downloads.example/apk/app.apk");
                dialog.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // 分享成功后，调用接口
                        new IHttpOrganization.SharedTask(mOrganizationId).sendGet(TAG);

                        // 更新UI
                        if (mOrganization != null && mAdapterList != null) {
                            // After a completed share the server is told first; then the local
                            // share count goes up by one and the banner at index 0 redraws,
                            // because the banner shows that count. The guard skips this if the
                            // detail or the section list is not ready yet.
                            mOrganization.setSharedNum(mOrganization.getSharedNum() + 1);
                            BannerAdapter adapter = (BannerAdapter) mAdapterList.get(0);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {

                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                    }
                });
                dialog.show();
                // Returning false reports the menu click as not consumed.
                return false;
            }

        });
        // The toolbar starts fully transparent over the banner; the scroll listener in initView
        // fades its color in as the list moves.
        mToolbar.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
        // Top padding equal to the status bar height pushes the toolbar content below the
        // transparent status bar.
        mToolbar.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        // Runs once after the first layout, when the padding set above can be read, to grow the
        // toolbar by that padding.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mToolbar.getMeasuredHeight();
                int statusHeight = mToolbar.getPaddingTop();
                ViewGroup.LayoutParams params = mToolbar.getLayoutParams();
                // Height is the status bar padding plus 48dp; for example a 72 px status bar at
                // density 3 gives 72 + 144 = 216 px.
                params.height = statusHeight + DensityUtils.dipToPx(getActivity(), 48);
                mToolbar.setLayoutParams(params);
                // The listener is removed right away, because setLayoutParams starts another
                // layout pass that would call it again.
                mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        // 滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // 判断标题的显示和隐藏
                int offsetY = recyclerView.computeVerticalScrollOffset();
                // The toolbar's measured height sets both fade thresholds: fully transparent below
                // one height, fully opaque from two and a half heights.
                int height = mToolbar.getMeasuredHeight();
                if (offsetY >= height * 2.5) {
                    mToolbar.setBackgroundColor(PelnenorUtils.getToolbarColor(255));
                } else if (offsetY >= height) {
                    // Linear fade over the 1.5 heights between the thresholds; with a 150 px
                    // toolbar and an offset of 300, (300 - 150) / 225 * 255 gives alpha 170.
                    int alpha = (int) ((offsetY - height) / (height * 1.5f) * 255);
                    mToolbar.setBackgroundColor(PelnenorUtils.getToolbarColor(alpha));
                } else {
                    mToolbar.setBackgroundColor(PelnenorUtils.getToolbarColor(0));
                }
            }
        });
        // Reaching the bottom asks for the next recommended page; httpRequestRecommendOrganization
        // ignores the call while loading, once all pages are in, or before the detail has arrived.
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                // 加载更多推荐机构
                httpRequestRecommendOrganization();
            }
        });


        // Shared pool with a cap per view type; the category cap of 8 matches the most cells
        // updateUI builds, and the banner item cap serves the banner pager's pages too.
        mViewPool = new RecyclerView.RecycledViewPool();
        mViewPool.setMaxRecycledViews(VL_TYPE_BANNER, 1);
        mViewPool.setMaxRecycledViews(VL_TYPE_BANNER_ITEM, 3);
        mViewPool.setMaxRecycledViews(VL_TYPE_COURSE, 1);
        mViewPool.setMaxRecycledViews(VL_TYPE_DISCOUNT, 1);
        mViewPool.setMaxRecycledViews(VL_TYPE_CATEGORY, 8);
        mViewPool.setMaxRecycledViews(VL_TYPE_ADDRESS, 1);
        mViewPool.setMaxRecycledViews(VL_TYPE_TEACHER, 1);
        mViewPool.setMaxRecycledViews(VL_TYPE_NOTICE, 1);
        // Up to ten recommended cards can be kept for reuse, since that grid grows with each
        // loaded page.
        mViewPool.setMaxRecycledViews(VL_TYPE_ORGANIZATION, 10);
        mViewPool.setMaxRecycledViews(VL_TYPE_LOAD_MORE, 1);
        recyclerView.setRecycledViewPool(mViewPool);

        mLayoutManager = new VirtualLayoutManager(getActivity());
        // Views up to two screen heights outside the visible area are kept instead of recycled.
        mLayoutManager.setRecycleOffset(DensityUtils.getScreenHeight(getActivity()) * 2);
        recyclerView.setLayoutManager(mLayoutManager);

        // The true flag makes every sub-adapter's view type a global type, which is why the
        // VL_TYPE ids are unique.
        DelegateAdapter delegateAdapter = new DelegateAdapter(mLayoutManager, true);
        recyclerView.setAdapter(delegateAdapter);

        // Sections are added here in display order; this is the order behind indexes 0 to 8 used
        // later.
        mAdapterList = new LinkedList<>();
        {
            // 顶部Banner
            BannerAdapter adapter = new BannerAdapter(getActivity(), new LinearLayoutHelper(), mViewPool);
            // Each banner button forwards its view here; the switch on the view id picks the
            // action.
            adapter.setItemChildClickListener(new BaseVLayoutAdapter.ItemChildClickListener<Organization>() {
                @Override
                public void onItemViewClick(Organization item, View view) {
                    switch (view.getId()) {
                        case R.id.rl_logo:
                            AppController.startOrganizationRankingActivity(getActivity());
                            break;
                        // Opens a web page with the organization's detail URL; mOrganization is
                        // set because the banner binds its buttons only once an item is present.
                        case R.id.btn_org_detail:
                            // 机构详情
                            AppController.startWebActivity(getActivity(), R.string.org_detail_introduce, mOrganization.getDetailUrl());
                            break;
                        case R.id.btn_support:
                            // Supporting needs a logged-in user; otherwise the login screen opens
                            // and no request is sent.
                            if (PelnenorAccountManager.getImpl().isLogin()) {
                                httpRequestGetSupportNum();
                            } else {
                                // 尚未登录时，跳转到登录界面
                                AppController.startLoginActivity(getActivity());
                            }
                            break;
                        case R.id.btn_complain:
                            // 投诉
                            AppController.startComplainActivity(getActivity(), "ORG", mOrganizationId);
                            break;
                        // The feature list is cast to ArrayList, so the model must hold an
                        // ArrayList here or the cast throws.
                        case R.id.btn_feature_more:
                            // 特色更多
                            AppController.startCourseFeatureActivity(getActivity(), mSelectedCourse, (ArrayList<Feature>) mOrganization.getFeatureList());
                            break;
                    }
                }
            });
            mAdapterList.add(adapter);
        }
        {
            // 课程显示
            CourseAdapter adapter = new CourseAdapter(getActivity(), new LinearLayoutHelper());
            adapter.setItemChildClickListener(new BaseVLayoutAdapter.ItemChildClickListener<Course>() {
                @Override
                public void onItemViewClick(Course item, View view) {
                    switch (view.getId()) {
                        case R.id.rl_course:
                            // The picker needs the course list; if the course request returned
                            // nothing, a toast is shown instead.
                            if (mCourses == null) {
                                showToast("课程列表为空");
                                return;
                            }
                            // The chosen course replaces the current selection and refreshes the
                            // course row and price through updateCourseUI.
                            CourseDialogFragment fragment = new CourseDialogFragment();
                            fragment.setOnSubmitListener(new CourseDialogFragment.OnSubmitListener() {
                                @Override
                                public void submit(Course course) {
                                    mSelectedCourse = course;
                                    updateCourseUI(course);
                                }
                            });

                            // The dialog gets the full list and the current selection so it can
                            // mark which course is chosen.
                            Bundle args = new Bundle();
                            args.putSerializable("list", (ArrayList<Course>) mCourses);
                            args.putParcelable("course", mSelectedCourse);
                            fragment.setArguments(args);
                            fragment.show(getFragmentManager(), "fragment_course");
                            break;
                    }
                }
            });
            mAdapterList.add(adapter);
        }
        {
            // 优惠劵
            DiscountAdapter adapter = new DiscountAdapter(getActivity(), new LinearLayoutHelper());
            adapter.setItemChildClickListener(new BaseVLayoutAdapter.ItemChildClickListener<Discount>() {
                @Override
                public void onItemViewClick(Discount item, View view) {
                    switch (view.getId()) {
                    }
                }
            });
            mAdapterList.add(adapter);
        }
        {
            // 机构分类
            int padding = DensityUtils.dipToPx(getActivity(), 15);
            // Four-column grid with 15dp padding and gaps on a light background.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
            gridLayoutHelper.setPadding(padding, padding, padding, padding);
            gridLayoutHelper.setGap(padding);
            gridLayoutHelper.setHGap(padding);
            gridLayoutHelper.setAutoExpand(false); // 是否自动填充空白区域
            gridLayoutHelper.setBgColor(ContextCompat.getColor(getActivity(), R.color.color_f6f6f6));
            CategoryAdapter adapter = new CategoryAdapter(getActivity(), gridLayoutHelper);
            adapter.setItemClickListener(new BaseVLayoutAdapter.ItemClickListener<Category>() {
                @Override
                public void onItemClick(Category item) {
                    // Only the appended "all" cell has an empty id, so only that cell opens the
                    // full category list; real categories do nothing on click.
                    if (TextUtils.isEmpty(item.getId())) {
                        Intent intent = new Intent(getActivity(), OrganizationCategoryActivity.class);
                        intent.putParcelableArrayListExtra("list", (ArrayList<Category>) mOrganization.getCategoryList());
                        startActivity(intent);
                    }
                }
            });
            mAdapterList.add(adapter);
        }
        {
            // 地址信息
            AddressAdapter adapter = new AddressAdapter(getActivity(), new LinearLayoutHelper());
            mAdapterList.add(adapter);
        }

        {
            // 老师列表
            TeacherLayoutAdapter adapter = new TeacherLayoutAdapter(getActivity(), new LinearLayoutHelper());
            adapter.setItemChildClickListener(new BaseVLayoutAdapter.ItemChildClickListener<Organization>() {
                @Override
                public void onItemViewClick(Organization item, View view) {
                    switch (view.getId()) {
                        case R.id.btn_teacher_more:
                            // 查看全部
                            AppController.startTeacherListActivity(getActivity(), mOrganizationId);
                            break;
                    }
                }
            });
            mAdapterList.add(adapter);
        }
        {
            // 通知
            NoticeAdapter adapter = new NoticeAdapter(getActivity(), new LinearLayoutHelper());
            mAdapterList.add(adapter);
        }
        {
            // 推荐机构
            int padding = DensityUtils.dipToPx(getActivity(), 15);
            // Two-column grid of recommended organizations with 15dp margins and gaps on both
            // axes.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            gridLayoutHelper.setMargin(padding, padding, padding, padding);
            gridLayoutHelper.setGap(padding); // 每一行中每一个格子之间的水平方向间隔。
            gridLayoutHelper.setHGap(padding); // 两行之间的间隔
            gridLayoutHelper.setAutoExpand(false); // 是否自动填充空白区域
            OrganizationAdapter adapter = new OrganizationAdapter(getActivity(), gridLayoutHelper);
            adapter.setItemClickListener(new BaseVLayoutAdapter.ItemClickListener<Organization>() {
                @Override
                public void onItemClick(Organization item) {
                    // A recommended card opens another instance of this same screen for that
                    // organization's id.
                    AppController.startOrganizationDetailActivity(getActivity(), item.getId());
                }
            });
            mAdapterList.add(adapter);
        }
        {
            // Single footer row whose text follows mLoadMoreEnable through setEnablePullLoad.
            LoadMoreAdapter adapter = new LoadMoreAdapter(getActivity(), new LinearLayoutHelper());
            mAdapterList.add(adapter);
        }
        // Hands the ordered list to the delegate adapter, fixing the section positions on screen.
        delegateAdapter.setAdapters(mAdapterList);

        // Bottom bar: the price text is set by updateCourseUI, and the service and submit clicks
        // go to onClick.
        tv_sale_amount = (TextView) findViewById(R.id.tv_sale_amount);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_service.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // The first request; all the others are started from its success callback or by scrolling.
        httpRequestOrganizationDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity lifecycle forwarded; it only exists once the address row
        // has been created.
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // Starts the purchase with the loaded organization and the currently selected
                // course.
                AppController.startCourseBuyActivity(getActivity(), mOrganization, mSelectedCourse);
                break;
            case R.id.tv_service:
                AppController.startContactService(getActivity());
                break;
        }
    }

    /**
     * Shows a progress dialog for the request's duration; a failure only shows the error text and
     * leaves the sections empty.
     */
    private void httpRequestOrganizationDetail() {
        IHttpOrganization.GetOrgDetailTask task = new IHttpOrganization.GetOrgDetailTask(mOrganizationId);
        task.setCallback(new HttpResponseHandler<Organization>() {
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
            public void onSuccess(Organization result) {
                // updateUI runs first so mOrganization is set; the recommend request returns early
                // while it is null.
                updateUI(result);

                // 获取课程列表
                httpRequestCourse();

                // 推荐机构列表
                httpRequestRecommendOrganization();
            }

            @Override
            public void onFailure(int errorNo, String errorStr) {
                showToast(errorStr);
            }
        });
        task.sendGet(this);
    }

    private void httpRequestCourse() {
        IHttpCourse.GetCourseList task = new IHttpCourse.GetCourseList(mOrganizationId);
        task.setCallback(new HttpResponseHandler<List<Course>>() {
            @Override
            public void onSuccess(List<Course> result) {
                // An empty or null result leaves mCourses and the course row unchanged; otherwise
                // the first course becomes the selection.
                if (result != null && result.size() > 0) {
                    mCourses = result;
                    updateCourseUI(mCourses.get(0));
                }
            }

            @Override
            public void onFailure(int errorNo, String errorStr) {
            }
        });
        task.sendGet(this);
    }

    /**
     * Fetches the discounts for this organization; the claimed ones go to the discount row.
     */
    private void httpRequestDiscount() {
        IHttpDiscount.OrgDiscountList task = new IHttpDiscount.OrgDiscountList(mOrganizationId);
        task.setCallback(new HttpResponseHandler<OrganizationDiscountResponse>() {
            @Override
            public void onSuccess(OrganizationDiscountResponse result) {
                updateDiscountUI(result);
            }

            @Override
            public void onFailure(int errorNo, String errorStr) {
                showToast(errorStr);
            }
        });
        task.sendGet(this);
    }

    private void httpRequestRecommendOrganization() {
        // Skips the request when all pages are loaded, a page is already loading, or the detail
        // has not arrived, so bottom scrolls during a load do not start duplicates.
        if (!mLoadMoreEnable || mRecommendLoading || mOrganization == null) {
            return;
        }
        // mPageIndex starts at 1 and is sent as the page number.
        IHttpOrganization.GetRecommendOrganizationListTask task = new IHttpOrganization.GetRecommendOrganizationListTask(mOrganizationId, mPageIndex);
        task.setCallback(new HttpResponseHandler<Group<Organization>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                mRecommendLoading = false;
            }

            @Override
            public void onSuccess(Group<Organization> result) {
                // The page number advances only on success, so a failed page is asked for again on
                // the next bottom scroll.
                mPageIndex++;
                // 更新推荐机构列表
                OrganizationAdapter adapter = (OrganizationAdapter) mAdapterList.get(7);
                adapter.addList(result.getList());
                adapter.notifyDataSetChanged();
                LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) mAdapterList.get(8);
                // Paging stops once the shown count reaches the server total; with a total of 23,
                // the request after which the grid holds 23 cards turns the footer to its finished
                // state and stops further requests.
                if (result.getTotalSize() <= adapter.getItemCount()) {
                    mLoadMoreEnable = false;
                    loadMoreAdapter.setEnablePullLoad(false);
                    loadMoreAdapter.notifyDataSetChanged();
                } else {
                    loadMoreAdapter.setEnablePullLoad(true);
                    loadMoreAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorNo, String errorStr) {
                showToast(errorStr);
            }
        });
        // Marked as loading before sending; onFinish clears the flag on both success and failure.
        mRecommendLoading = true;
        task.sendGet(this);
    }

    /**
     * First step of supporting: asks the server for the user's support number, then shows a dialog
     * built from it.
     */
    private void httpRequestGetSupportNum() {
        IHttpOrganization.GetUserSupportNumTask task = new IHttpOrganization.GetUserSupportNumTask();
        task.setCallback(new HttpResponseHandler<String>() {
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
            public void onSuccess(String result) {
                final int maxNum = StringUtils.parseInt(result);

                // The parsed number is the limit passed to the dialog; the chosen value is sent in
                // the second request.
                final SupportDialog dialog = new SupportDialog(getActivity(), maxNum);
                dialog.setPositiveClickListener(new SupportDialog.OnSupportClickListener() {
                    @Override
                    public void onSupportNum(int selectedNum) {
                        // The dialog closes before the support request starts its own progress
                        // dialog.
                        dialog.dismiss();
                        httpRequestGetSupport(selectedNum);
                    }
                });
                dialog.show();
            }

            @Override
            public void onFailure(int errorNo, String errorStr) {
                showToast(errorStr);
            }
        });
        task.sendGet(TAG);
    }

    /**
     * Second step: sends the chosen amount for this organization and shows a toast with the
     * outcome.
     */
    private void httpRequestGetSupport(int supportNum) {
        IHttpOrganization.SupportOrganizationTask task = new IHttpOrganization.SupportOrganizationTask(mOrganizationId, supportNum);
        task.setCallback(new HttpResponseHandler<String>() {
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
            public void onSuccess(String result) {
                showToast("支持成功");
            }

            @Override
            public void onFailure(int errorNo, String errorStr) {
                showToast(errorStr);
            }
        });
        task.sendGet(TAG);
    }

    /**
     * Fills every section that depends on the detail: banner, categories, address, teachers and
     * notice.
     */
    private void updateUI(Organization item) {
        // Set before anything else, because the discount request's adapter and the address row's
        // binding read this field.
        mOrganization = item;

        // 优惠卷
        httpRequestDiscount();

        {
            // Banner
            BannerAdapter adapter = (BannerAdapter) mAdapterList.get(0);
            adapter.setItem(item);
            adapter.notifyDataSetChanged();
        }
        {
            // 机构分类
            List<Category> categoryList = new ArrayList<>();
            // More than seven categories keep only the first seven, so with the appended "all"
            // cell there are at most eight, two full rows of four; ten categories give eight
            // cells, three give four.
            if (item.getCategoryList() != null && item.getCategoryList().size() > 7) {
                categoryList.addAll(item.getCategoryList().subList(0, 7));
                categoryList.add(new Category("", "", "全部专业", "", "" + categoryList.size()));
            } else {
                if (item.getCategoryList() != null) {
                    categoryList.addAll(item.getCategoryList());
                }
                // The "all" cell is always appended, even with no categories, so it is the grid's
                // way to reach the full list.
                categoryList.add(new Category("", "", "全部专业", "", "" + categoryList.size()));
            }
            // Index 3 is the category grid.
            CategoryAdapter adapter = (CategoryAdapter) mAdapterList.get(3);
            adapter.setList(categoryList);
            adapter.notifyDataSetChanged();
        }
        {
            // 地址
            AddressAdapter adapter = (AddressAdapter) mAdapterList.get(4);
            adapter.setItem(item);
            adapter.notifyDataSetChanged();
        }
        {
            // 老师列表
            TeacherLayoutAdapter adapter = (TeacherLayoutAdapter) mAdapterList.get(5);
            adapter.setItem(item);
            adapter.notifyDataSetChanged();
        }
        {
            // 通知
            NoticeAdapter adapter = (NoticeAdapter) mAdapterList.get(6);
            adapter.setItem(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by the first course from the request and by the picker; keeps the selection, the
     * price text and the course row in step.
     */
    private void updateCourseUI(Course item) {
        mSelectedCourse = item;
        // Price text comes from the course price formatted by FormatUtils.formatMoneyMin.
        tv_sale_amount.setText("售价:￥" + FormatUtils.formatMoneyMin(item.getPrice()));
        {
            // 课程
            CourseAdapter adapter = (CourseAdapter) mAdapterList.get(1);
            adapter.setItem(item);
            adapter.notifyDataSetChanged();
        }
    }

    private void updateDiscountUI(OrganizationDiscountResponse result) {
        DiscountAdapter adapter = (DiscountAdapter) mAdapterList.get(2);
        // Only the claimed discounts from the response are shown.
        adapter.setItem(result.getClaimed());
        adapter.notifyDataSetChanged();
    }

    /**
     * 机构Banner
     */
    static class BannerAdapter extends BaseVLayoutAdapter<Organization> {
        private RecyclerView.RecycledViewPool mViewPool;
        private LinearLayout.LayoutParams mLayoutParams;

        /**
         * The pager block is full screen width and 60dp taller than wide; a 1080 px screen at
         * density 3 gives 1080 by 1260 px.
         */
        public BannerAdapter(Context context, LayoutHelper layoutHelper, RecyclerView.RecycledViewPool viewPool) {
            super(context, layoutHelper);
            int screenWidth = DensityUtils.getScreenWidth(context);
            mViewPool = viewPool;
            mLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth + DensityUtils.dipToPx(context, 60));
        }

        @Override
        public int getItemCount() {
            // Always one row, even before data, so the banner area and its pager are laid out at
            // once.
            return 1;
        }

        @Override
        public int getItemViewType(int position) {
            return VL_TYPE_BANNER;
        }

        /**
         * Handles both the banner row and banner page types; the page type is created here for the
         * pager through the shared pool.
         */
        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerViewHolder viewHolder = null;
            switch (viewType) {
                case VL_TYPE_BANNER:
                    viewHolder = new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_organization_detail, parent, false));
                    break;
                case VL_TYPE_BANNER_ITEM:
                    viewHolder = new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.adapter_image_item, parent, false));
                    break;
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // Applies the width and height computed in the constructor to the pager container.
            holder.getView(R.id.rl_pager).setLayoutParams(mLayoutParams);

            UltraViewPager viewPager = (UltraViewPager) holder.getView(R.id.viewpager);
            // 初始化指示器
            viewPager.initIndicator();
            // Indicator setup and pager options run on every bind, before the data check, so the
            // pager is configured even while empty.
            viewPager.getIndicator()
                    .setOrientation(1)
                    .setFocusResId(R.mipmap.in_f)
                    .setNormalResId(R.mipmap.in_n);
            int margin = DensityUtils.dipToPx(mContext, 15);
            viewPager.getIndicator()
                    .setGravity(Gravity.BOTTOM | Gravity.RIGHT)
                    .setMargin(0, 0, margin, margin);
            viewPager.getIndicator().build();
            //设置无限循环
            viewPager.setInfiniteLoop(true);
            //设置自动滚动间隔时间
            viewPager.setAutoScroll(3000);
            //设置水平或垂直展示模式
            viewPager.setOrientation(1);
            //设置多屏幕显示效果,比如1.5/2.5屏幕
            viewPager.setMultiScreen(1.0f);
            //设置item宽高比
            viewPager.setItemRatio(1.0);
            //设置宽高比
            viewPager.setRatio(1f);
            //设置滚动动画时长
            viewPager.setScrollTime(1000);

            // With no organization yet the pager keeps its settings but gets no adapter and no
            // text or buttons are bound.
            if (mList == null || mList.size() == 0) {
                return;
            }
            final Organization item = mList.get(position);
            if (item == null) {
                return;
            }
            // A new page adapter per bind, sharing the activity's pool so page views are reused
            // across binds.
            viewPager.setAdapter(new BannerItemAdapter(mContext, this, mViewPool, item.getBannerList()));
            // 排名
            holder.setOnClickListener(R.id.rl_logo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemChildClickListener != null) {
                        mItemChildClickListener.onItemViewClick(item, v);
                    }
                }
            });
            holder.setImageUrl(R.id.iv_logo, item.getIcon());
            // An empty ranking hides the badge; otherwise the background depends on whether the
            // region type equals "ZONE".
            if (TextUtils.isEmpty(item.getTop())) {
                holder.setText(R.id.tv_ranking, "");
                holder.setVisible(R.id.tv_ranking, false);
            } else {
                if (TextUtils.equals(item.getTopRegionType(), "ZONE")) {
                    holder.setBackgroundRes(R.id.tv_ranking, R.mipmap.ic_sort_rbg);
                } else {
                    holder.setBackgroundRes(R.id.tv_ranking, R.mipmap.ic_sort_ybg);
                }
                holder.setText(R.id.tv_ranking, item.getTop());
                holder.setVisible(R.id.tv_ranking, true);
            }
            holder.setText(R.id.tv_org_name, item.getName());
            holder.setText(R.id.tv_org_description, item.getIntroduce());
            // 浏览、分享、报名人数
            holder.setText(R.id.tv_preview_number, mContext.getString(R.string.org_preview_number, item.getPreview(), item.getSharedNum(), item.getSignUpNum()));

            // 特色
            List<Feature> featureList = item.getFeatureList();
            if (featureList != null && featureList.size() > 0) {
                // All four feature labels are hidden first, because a reused view may still show
                // labels from an earlier bind.
                holder.setVisible(R.id.tv_feature_1, false);
                holder.setVisible(R.id.tv_feature_2, false);
                holder.setVisible(R.id.tv_feature_3, false);
                holder.setVisible(R.id.tv_feature_4, false);
                // At most four features are shown; six features fill the four labels and drop the
                // rest.
                int number = featureList.size() > 4 ? 4 : featureList.size();
                for (int i = 0; i < number; i++) {
                    Feature feature = featureList.get(i);
                    switch (i) {
                        case 0:
                            holder.setText(R.id.tv_feature_1, feature.getName());
                            holder.setVisible(R.id.tv_feature_1, true);
                            break;
                        case 1:
                            holder.setText(R.id.tv_feature_2, feature.getName());
                            holder.setVisible(R.id.tv_feature_2, true);
                            break;
                        case 2:
                            holder.setText(R.id.tv_feature_3, feature.getName());
                            holder.setVisible(R.id.tv_feature_3, true);
                            break;
                        case 3:
                            holder.setText(R.id.tv_feature_4, feature.getName());
                            holder.setVisible(R.id.tv_feature_4, true);
                            break;
                    }
                }
                holder.setVisible(R.id.ll_feature, true);
            } else {
                // No features hides the whole feature block, including its "more" button.
                holder.setVisible(R.id.ll_feature, false);
            }
            // The support, complain, detail and feature buttons each pass the item and the clicked
            // view to the shared listener, which tells them apart by view id.
            holder.setOnClickListener(R.id.btn_support, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemChildClickListener != null) {
                        mItemChildClickListener.onItemViewClick(item, v);
                    }
                }
            });
            holder.setOnClickListener(R.id.btn_complain, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemChildClickListener != null) {
                        mItemChildClickListener.onItemViewClick(item, v);
                    }
                }
            });
            holder.setOnClickListener(R.id.btn_org_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemChildClickListener != null) {
                        mItemChildClickListener.onItemViewClick(item, v);
                    }
                }
            });
            holder.setOnClickListener(R.id.btn_feature_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemChildClickListener != null) {
                        mItemChildClickListener.onItemViewClick(item, v);
                    }
                }
            });
        }
    }

    /**
     * Pager adapter for the banner images; its pages come from the shared view pool under the
     * banner item type.
     */
    static class BannerItemAdapter extends RecyclablePagerAdapter<RecyclerViewHolder> {
        private Context mContext;
        private List<Organization.BannerListBean> mList;

        public BannerItemAdapter(Context context, BaseVLayoutAdapter adapter, RecyclerView.RecycledViewPool viewPool, List<Organization.BannerListBean> list) {
            super(adapter, viewPool);
            this.mContext = context;
            this.mList = list;
        }

        @Override
        public int getItemViewType(int position) {
            return VL_TYPE_BANNER_ITEM;
        }

        @Override
        public int getCount() {
            // A null banner list gives zero pages.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
            // Each page fills the pager.
            holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.MATCH_PARENT));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click builds the full list of banner image URLs and opens the image
                    // browser at the clicked page.
                    int size = mList.size();
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        list.add(mList.get(i).getImageUrl());
                    }
                    AppController.startImageBrowseActivity(mContext, list, position);
                }
            });
            holder.setImageUrl(R.id.iv_img, mList.get(position).getImageUrl());
        }
    }

    /**
     * 课程信息
     */
    static class CourseAdapter extends BaseVLayoutAdapter<Course> {
        public CourseAdapter(Context context, LayoutHelper layoutHelper) {
            super(context, layoutHelper);
        }

        @Override
        public int getItemViewType(int position) {
            return VL_TYPE_COURSE;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_organization_detail_couse, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // Shows the course name and forwards clicks on the course block to the activity
            // listener, which opens the picker.
            final Course course = mList.get(position);
            holder.setText(R.id.tv_course_subject, course.getName());

            // 点击事件
            holder.setOnClickListener(R.id.rl_course, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemChildClickListener != null) {
                        mItemChildClickListener.onItemViewClick(course, v);
                    }
                }
            });
        }
    }

    /**
     * 优惠卷
     */
    class DiscountAdapter extends BaseVLayoutAdapter<List<Discount>> {
        /**
         * Inner, not static, because the "see all" click reads the activity's mOrganizationId.
         */
        public DiscountAdapter(Context context, LayoutHelper layoutHelper) {
            super(context, layoutHelper);
        }

        @Override
        public int getItemViewType(int position) {
            return VL_TYPE_DISCOUNT;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_organization_detail_discount, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // Each item is a whole list of discounts; the row shows the first two of them.
            List<Discount> list = mList.get(position);
            // Two or more show both slots; exactly one shows the first slot and hides the second.
            if (list != null && list.size() > 1) {
                Discount d1 = list.get(0);
                Discount d2 = list.get(1);
                holder.setText(R.id.tv_discount_datetime_1, "限时");
                holder.setText(R.id.tv_discount_title_1, d1.getName());
                holder.setText(R.id.tv_discount_datetime_2, "限时");
                holder.setText(R.id.tv_discount_title_2, d2.getName());

                holder.setVisible(R.id.ll_discount_1, true);
                holder.setVisible(R.id.ll_discount_2, true);
            } else if (list != null && list.size() > 0) {
                // A null or empty list sets nothing, so the slots keep whatever the layout or an
                // earlier bind left.
                Discount d1 = list.get(0);
                holder.setText(R.id.tv_discount_datetime_1, "限时");
                holder.setText(R.id.tv_discount_title_1, d1.getName());

                holder.setVisible(R.id.ll_discount_1, true);
                holder.setVisible(R.id.ll_discount_2, false);
            }
            // "See all" opens the coupon screen for this organization, whatever the list holds.
            holder.setOnClickListener(R.id.tv_discount_all, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppController.startCouponGetActivity(mContext, mOrganizationId);
                }
            });
        }
    }

    /**
     * 机构分类
     */
    static class CategoryAdapter extends BaseVLayoutAdapter<Category> {
        public CategoryAdapter(Context context, LayoutHelper layoutHelper) {
            super(context, layoutHelper);
        }

        @Override
        public int getItemViewType(int position) {
            return VL_TYPE_CATEGORY;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.adapter_category_item6, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            // Cells without an icon show their name and the pname text; cells with an icon show
            // the name and the image, using a default image while loading.
            final Category item = mList.get(position);
            if (TextUtils.isEmpty(item.getIcon())) {
                holder.setText(R.id.tv_title, item.getName());
                holder.setText(R.id.tv_size, item.getPname());
                holder.setVisible(R.id.tv_size, true);
                holder.setVisible(R.id.iv_icon, false);
            } else {
                holder.setText(R.id.tv_title, item.getName());
                holder.setImageUrl(R.id.iv_icon, item.getIcon(), R.mipmap.global_default);
                holder.setVisible(R.id.tv_size, false);
                holder.setVisible(R.id.iv_icon, true);
            }

            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click passes the category at this position to the activity listener,
                    // which acts only on the empty-id cell.
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mList.get(position));
                    }
                }
            });
        }
    }

    /**
     * 机构地址
     */
    class AddressAdapter extends BaseVLayoutAdapter<Organization> {
        /**
         * Inner, not static, because it creates the activity's map view fields, passes them the
         * saved state and reads mOrganization.
         */
        public AddressAdapter(Context context, LayoutHelper layoutHelper) {
            super(context, layoutHelper);
        }

        @Override
        public int getItemViewType(int position) {
            return VL_TYPE_ADDRESS;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflated view and its map view are stored in activity fields, so the forwarded
            // lifecycle calls reach the map in this row.
            mAddressMapView = LayoutInflater.from(mContext).inflate(R.layout.layout_organization_detail_address, parent, false);
            mMapView = (TextureMapView) mAddressMapView.findViewById(R.id.mapView);
            // The map view must get onCreate with the saved state before it is used; getMap
            // follows for that reason.
            mMapView.onCreate(mSavedInstanceState);
            mAMap = mMapView.getMap();
            // Zoom buttons and zoom gestures are turned off on the small map.
            mAMap.getUiSettings().setZoomControlsEnabled(false);
            mAMap.getUiSettings().setZoomGesturesEnabled(false);
            mAMap.getUiSettings().setZoomInByScreenCenter(false);

            return new RecyclerViewHolder(mContext, mAddressMapView);
        }

        @Override
        public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
            // Tabs are rebuilt on each bind, one per address, scrollable when there are many.
            final TabLayout tabLayout = (TabLayout) holder.getView(R.id.tabLayout);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Old listeners and tabs are cleared first so a rebind neither repeats tabs nor fires
            // a listener from an earlier bind.
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.removeAllTabs();

            // 机构地址列表
            List<Address> list = mOrganization.getAddressList();
            // No addresses hide the whole address block.
            if (list != null && list.size() > 0) {
                holder.setVisible(R.id.ll_address, true);
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    tab.setText(list.get(i).getName());
                    tabLayout.addTab(tab);
                }
                // The first tab is selected before the listener is added, so this select does not
                // call the listener; the first address is drawn explicitly below.
                tabLayout.getTabAt(0).select();
                // Picking a tab redraws the address, hours, phone and marker for the address at
                // that tab's index.
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        int position = tab.getPosition();
                        updateAddressUI(holder, mOrganization.getAddressList().get(position));
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
                updateAddressUI(holder, mOrganization.getAddressList().get(0));
            } else {
                holder.setVisible(R.id.ll_address, false);
            }
        }

        /**
         * Fills the row for one address and sets the map, navigation and contact clicks.
         */
        private void updateAddressUI(final RecyclerViewHolder holder, final Address item) {
            TextureMapView mapView = (TextureMapView) holder.getView(R.id.mapView);
            final AMap aMap = mapView.getMap();
            // The map and button clicks read the selected tab when clicked, not the item passed
            // in, so they always act on the address now shown.
            aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    TabLayout tabLayout = (TabLayout) holder.getView(R.id.tabLayout);
                    int position = tabLayout.getSelectedTabPosition();
                    final Address address = mOrganization.getAddressList().get(position);
                    AppController.startMapMarkerActivity(mContext, address);
                }
            });
            holder.setOnClickListener(R.id.btn_navigation, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabLayout tabLayout = (TabLayout) holder.getView(R.id.tabLayout);
                    int position = tabLayout.getSelectedTabPosition();
                    final Address address = mOrganization.getAddressList().get(position);
                    NavigationMapDialog dialog = new NavigationMapDialog(getActivity());
                    dialog.setAddress(address);
                    dialog.show();
                }
            });
            holder.setText(R.id.tv_address, item.getAddress());
            holder.setText(R.id.tv_work_time, item.getOpenTime());
            // Marker placed at the address's latitude and longitude using
            // MapMarkerUtils.drawMarkerCenter.
            LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
            MapMarkerUtils.MapMarker marker = new MapMarkerUtils.MapMarker(latLng, R.mipmap.ic_map_marker, "");
            MapMarkerUtils.drawMarkerCenter(mContext, aMap, marker, true);

            holder.setText(R.id.tv_contact_phone, item.getContactPhone());
            // Dials the selected address's contact phone.
            holder.setOnClickListener(R.id.btn_contact, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TabLayout tabLayout = (TabLayout) holder.getView(R.id.tabLayout);
                    int position = tabLayout.getSelectedTabPosition();
                    final Address address = mOrganization.getAddressList().get(position);
                    ContextUtils.callSystemActionDial(getActivity(), address.getContactPhone());
                }
            });
        }
    }

    /**
     * 机构老师
     */
    static class TeacherLayoutAdapter extends BaseVLayoutAdapter<Organization> {
        public TeacherLayoutAdapter(Context context, LayoutHelper layoutHelper) {
            super(context, layoutHelper);
        }

        @Override
        public int getItemViewType(int position) {
            return VL_TYPE_TEACHER;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_organization_detail_teacher, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            final Organization item = mList.get(position);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_view);
            // An inner list that already has an adapter is left unchanged, so the layout manager
            // and item decoration are added only once per view.
            if (recyclerView.getAdapter() != null) {
                return;
            }
            List<Teacher> newList = new ArrayList<>();
            // A null teacher list leaves the inner list without an adapter.
            if (item.getTeacherList() == null) {
                return;
            }
            // Fewer than four teachers show them all and hide the "more" button; four or more show
            // the first four with the button. Six teachers give four cells; three give three and
            // no button.
            if (item.getTeacherList() == null || item.getTeacherList().size() < 4) {
                holder.setVisible(R.id.btn_teacher_more, false);
                newList.addAll(item.getTeacherList());
            } else {
                holder.setVisible(R.id.btn_teacher_more, true);
                holder.setOnClickListener(R.id.btn_teacher_more, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppController.startTeacherListActivity(mContext, item.getId());
                    }
                });
                newList.addAll(item.getTeacherList().subList(0, 4));
            }

            // Two columns with a 15 spacing decoration between cells.
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerView.addItemDecoration(new GridItemDecoration(mContext, 2, 15, false));
            OrganizationTeacherAdapter adapter = new OrganizationTeacherAdapter(mContext, newList);
            adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The image browser gets the full teacher list; the clicked position is from
                    // the first four, so it points to the same teacher in the full list.
                    List<Teacher> list = item.getTeacherList();
                    int size = list.size();
                    ArrayList<String> newList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        newList.add(list.get(i).getImageUrl());
                    }
                    AppController.startImageBrowseActivity(mContext, newList, position);
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 机构通知
     */
    static class NoticeAdapter extends BaseVLayoutAdapter<Organization> {
        public NoticeAdapter(Context context, LayoutHelper layoutHelper) {
            super(context, layoutHelper);
        }

        @Override
        public int getItemViewType(int position) {
            return VL_TYPE_NOTICE;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_organization_detail_notice, parent, false));
        }

        /**
         * Only inflates the notice layout; binding sets nothing.
         */
        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        }
    }

    /**
     * 推荐机构
     */
    static class OrganizationAdapter extends BaseVLayoutAdapter<Organization> {
        private int mImageWidth;

        public OrganizationAdapter(Context context, LayoutHelper layoutHelper) {
            super(context, layoutHelper);
            // Card image side is half of the screen width minus 45dp (two 15dp margins and one
            // 15dp gap); a 1080 px screen at density 3 gives (1080 - 135) / 2 = 472 px.
            mImageWidth = (DensityUtils.getScreenWidth(mContext) - DensityUtils.dipToPx(mContext, 45)) / 2;
        }

        @Override
        public int getItemViewType(int position) {
            return VL_TYPE_ORGANIZATION;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.adapter_organization_item3, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
            // Each card shows a square cover, name, introduction and category names; clicks pass
            // the organization at this position to the activity.
            Organization item = getItem(position);
            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mList.get(position));
                    }
                }
            });
            View iv_img = holder.getView(R.id.iv_img);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mImageWidth, mImageWidth);
            iv_img.setLayoutParams(layoutParams);
            holder.setImageUrl(R.id.iv_img, item.getCover());
            holder.setText(R.id.tv_org_name, item.getName());
            holder.setText(R.id.tv_description, item.getIntroduce());
            holder.setText(R.id.tv_tag, PelnenorUtils.getCategoryNames(item.getCategoryList()));
            // An empty ranking hides the top label.
            if (TextUtils.isEmpty(item.getTop())) {
                holder.setVisible(R.id.tv_top, false);
            } else {
                holder.setVisible(R.id.tv_top, true);
                holder.setText(R.id.tv_top, item.getTop());
            }
        }
    }

    /**
     * 加载更多
     */
    static class LoadMoreAdapter extends BaseVLayoutAdapter<String> {
        /**
         * True shows the loading view; false shows the finished view, set once the recommended
         * list is complete.
         */
        private boolean mEnablePullLoad = true;

        public LoadMoreAdapter(Context context, LayoutHelper layoutHelper) {
            super(context, layoutHelper);
        }

        public void setEnablePullLoad(boolean enable) {
            mEnablePullLoad = enable;
        }

        @Override
        public int getItemViewType(int position) {
            return VL_TYPE_LOAD_MORE;
        }

        @Override
        public int getItemCount() {
            // Always one row, whatever the list holds.
            return 1;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_load_more, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            // Switches between the loading view and the finished view from the flag set by the
            // recommend request.
            if (mEnablePullLoad) {
                holder.setVisible(R.id.ll_loading, true);
                holder.setVisible(R.id.ll_result, false);
            } else {
                holder.setVisible(R.id.ll_loading, false);
                holder.setVisible(R.id.ll_result, true);
            }
        }
    }
}
