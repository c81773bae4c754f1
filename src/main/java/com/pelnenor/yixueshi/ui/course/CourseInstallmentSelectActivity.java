/*
 * Lets the user pick an installment plan for an existing order and submit it. The course id, order
 * number and a flag come from the launching intent in initData; initLoad then fetches the
 * installment channels for the course. updateUI turns each channel into a tab and fills the
 * adapter with the first channel's plans. Tab selection swaps the adapter's list, and a checkbox
 * tap moves the adapter's current index. The submit button sends the order number, the chosen
 * channel's value and the selected plan's number, so mStageChannels and mStageChannel must be set
 * before a plan can be paid.
 */
package com.pelnenor.yixueshi.ui.course;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.utils.thread.ThreadUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCourse;
import com.pelnenor.yixueshi.http.task.IHttpOrder;
import com.pelnenor.yixueshi.model.InstallmentChannel;
import com.pelnenor.yixueshi.model.Periodization;
import com.pelnenor.yixueshi.model.responsebean.OrderPayResponse;
import com.pelnenor.yixueshi.ui.adapter.CourseInstallmentSelectAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 分期方案选择
 */
public class CourseInstallmentSelectActivity extends BaseActivity implements View.OnClickListener {

    private String mCourseClazzId = null;  // 课程ID

    private String mOrderNumber = null;  // 订单号
    /**
     * Decides where the back action goes: true opens the order detail for mOrderNumber, and false
     * only broadcasts an order update.
     */
    private boolean mStep = false;

    private List<InstallmentChannel> mStageChannels = null;  // 课程分期渠道

    private CourseInstallmentSelectAdapter mCourseStagesAdapter = null;

    private TabLayout mTabLayout = null;
    private InstallmentChannel mStageChannel = null;  // 当前选择的分期渠道

    /**
     * Stores the three launch values under the same keys as the intent extras, so
     * onRestoreInstanceState and initData read them the same way.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("id", mCourseClazzId);
        outState.putString("txt", mOrderNumber);
        outState.putBoolean("BOOLEAN", mStep);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mCourseClazzId = savedInstanceState.getString("id");
        mOrderNumber = savedInstanceState.getString("txt");
        mStep = savedInstanceState.getBoolean("BOOLEAN");
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_course_installment_select;
    }

    @Override
    protected void initData() {
        mCourseClazzId = getIntent().getStringExtra("id");
        mOrderNumber = getIntent().getStringExtra("txt");
        mStep = getIntent().getBooleanExtra("BOOLEAN", false);
    }

    @Override
    protected void initActionBar() {
        Toolbar actionBar = (Toolbar) findViewById(R.id.toolbar);
        actionBar.setTitle("");
        actionBar.inflateMenu(R.menu.service);
        actionBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });
        actionBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.nav_service) {
                    // 在线客服
                    AppController.startContactService(getActivity());
                }
                // Returning false leaves the menu event unconsumed, even after the contact-service
                // screen has been opened.
                return false;
            }
        });
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("分期方案");
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Scrollable mode lets any number of channel tabs fit; each tab's width is adjusted later
        // in updateUI.
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // 选中监听
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are added in list order, so a tab's position is also its channel's index in
                // mStageChannels.
                int index = tab.getPosition();
                mStageChannel = mStageChannels.get(index);
                // 重设数据源
                mCourseStagesAdapter.setList(mStageChannel.getDetail());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // 分期列表[第一期]
        mCourseStagesAdapter = new CourseInstallmentSelectAdapter(this);
        // Marks the first plan of whichever list is loaded as selected, so submitting without a
        // tap pays with plan 0.
        mCourseStagesAdapter.setCurrentIndex(0);
        mCourseStagesAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });
        mCourseStagesAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View v, int position) {
                // Only the checkbox changes the selection; a tap on the rest of the row does
                // nothing because onItemClick is empty.
                if (v.getId() == R.id.iv_checkbox) {
                    mCourseStagesAdapter.setCurrentIndex(position);
                    mCourseStagesAdapter.notifyDataSetChanged();
                }
            }
        });

        // 分期列表
        RecyclerView recyclerViewStages = (RecyclerView) findViewById(R.id.recycler_view_stages);
        recyclerViewStages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewStages.setAdapter(mCourseStagesAdapter);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        // Runs after initData, so mCourseClazzId already holds the intent's course id.
        httpRequestStage(mCourseClazzId);  // 课程分期
    }

    @Override
    public void onBackPressed() {
        clickBack();
    }

    /**
     * The hardware back key and the toolbar arrow both end here, so each route leaves the screen
     * the same way.
     */
    private void clickBack() {
        boolean isStep = mStep;
        if (isStep) {
            AppController.startOrderDetailActivity(getActivity(), mOrderNumber);
        } else {
            AppController.sendOrderBroadcast(getActivity());
        }
        finish();
    }

    /**
     * 请求课程分期渠道
     */
    private void httpRequestStage(String clazzId) {
        // 请求数据
        IHttpCourse.GetCourseStage httpTask = new IHttpCourse.GetCourseStage(clazzId);
        // The progress dialog opens in onStart and closes in onFinish, bracketing both the success
        // and the failure path.
        httpTask.setCallback(new HttpResponseHandler<List<InstallmentChannel>>() {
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
            public void onFailure(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess(List<InstallmentChannel> list) {
                updateUI(list);
            }
        });
        httpTask.sendGet(this);
    }

    /**
     * 按分期渠道添加Tab并展示第一个渠道的分期选项
     *
     * @param list
     */
    private void updateUI(final List<InstallmentChannel> list) {
        // Assigned before any tab is added, because the tab listener indexes into this list as
        // soon as a tab gets selected.
        mStageChannels = list;
        // A null or empty result adds no tabs and leaves the plan list empty.
        if (mStageChannels != null && !mStageChannels.isEmpty()) {
            // The 300 argument delays the tab build on the UI thread through ThreadUtils.
            ThreadUtils.runOnUITask(new Runnable() {
                @Override
                public void run() {
                    // 添加Tab
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        TabLayout.Tab tab = mTabLayout.newTab();
                        tab.setText(list.get(i).getLabelValue());
                        mTabLayout.addTab(tab);

                        // One post is queued per tab, and each pass resizes every tab that exists
                        // at that moment, so the final pass covers them all.
                        mTabLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Assumes the TabLayout's first child is the strip that holds
                                    // one view per tab.
                                    LinearLayout linearLayout = (LinearLayout) mTabLayout.getChildAt(0);
                                    // Each tab gets a right margin of 15 dp converted to pixels,
                                    // for example 45 px at density 3.
                                    int right = DensityUtils.dipToPx(mTabLayout.getContext(), 15);
                                    for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                        View child = linearLayout.getChildAt(j);

                                        // Reads the tab view's private mTextView field by
                                        // reflection to get the label's width. If the field is
                                        // missing or blocked, the stack trace is printed and the
                                        // loop stops at that tab.
                                        Field f = child.getClass().getDeclaredField("mTextView");
                                        f.setAccessible(true);

                                        TextView mTextView = (TextView) f.get(child);

                                        child.setPadding(0, 0, 0, 0);
                                        //如果之前获取过一次TextView 便可以直接使用 如果没有获取过，TextView的宽度就是0
                                        int width = mTextView.getWidth();
                                        // A label that has not been laid out yet reports width 0,
                                        // so it is measured with unspecified bounds to get its
                                        // natural width.
                                        if (width == 0) {
                                            mTextView.measure(0, 0);
                                            width = mTextView.getMeasuredWidth();
                                        }

                                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                                        // Sets the tab width to the text width, with padding
                                        // already cleared above, so tabs are as wide as their
                                        // labels.
                                        params.width = width;
                                        params.rightMargin = right;
                                        child.setLayoutParams(params);
                                        child.invalidate();
                                    }
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    // 设置默认选项
                    mStageChannel = list.get(0);
                    // 重设数据源
                    mCourseStagesAdapter.setList(mStageChannel.getDetail());
                }
            }, 300);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            // 订单分期
            httpPay();
        }
    }

    /**
     * 订单分期[支付]
     */
    private void httpPay() {
        Periodization stages = mCourseStagesAdapter.getCurrentItem();
        // Quietly does nothing when the adapter has no selected plan, for example before any
        // channels have loaded.
        if (stages == null) return;
        // Sends the order number, the channel value of the currently selected tab and the selected
        // plan's number as a JSON POST.
        IHttpOrder.PaymentOrder httpTask = new IHttpOrder.PaymentOrder(mOrderNumber, mStageChannel.getValue(), stages.getNum());
        httpTask.setCallback(new HttpResponseHandler<OrderPayResponse>() {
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
            public void onFailure(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess(OrderPayResponse response) {
                // On success it only shows a toast and broadcasts an order update; the screen
                // stays open.
                showToast("订单分期成功，跳转到第三方支付");

                AppController.sendOrderBroadcast(getActivity());
            }
        });
        httpTask.sendPostJson(this);
    }
}
