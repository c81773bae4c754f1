/*
 * Shows the invitation screen: a header with the current invitation reward and a paged list of
 * invitation records, loaded by two separate requests. initLoad starts both requests. Scrolling
 * the list to its bottom asks for the next record page again. mLoadingEnable blocks a second
 * request while one is in flight, and mLoadMoreEnable stops requests once every record is loaded.
 * mPageIndex starts at 1: the first page replaces the adapter's list and later pages are appended.
 * The toolbar is drawn under a transparent status bar and is resized once, after its first layout,
 * to fit the extra padding.
 */
package com.pelnenor.yixueshi.ui.account.invitation;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.responsebean.InvitationActivityBean;
import com.pelnenor.yixueshi.model.responsebean.InvitationRecordBean;
import com.pelnenor.yixueshi.ui.adapter.InvitationRecordAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.StatusBarUtil;
import com.pelnenor.yixueshi.widget.RecyclerViewScrollListener;

public class InvitationActivity extends BaseActivity {

    private Toolbar mToolbar;
    private TextView tvDiscountUnit;
    private TextView tvDiscountUnit2;
    private TextView tvCouponAmount;
    private TextView tvCouponType;
    private TextView tvInvitationNum;
    private Button btnShare;
    private RecyclerView recyclerView;
    private InvitationRecordAdapter mInvitationRecordAdapter;

    /**
     * True while a record request is in flight; onStart sets it and onFinish clears it, so
     * repeated scroll-to-bottom events cannot send the same page twice.
     */
    private boolean mLoadingEnable = false;
    /**
     * Set false once the adapter holds as many records as the server's total; nothing here sets it
     * back, so later scrolls send no request.
     */
    private boolean mLoadMoreEnable = true;
    /**
     * 1-based page to request next; it advances only in onSuccess, so after a failed page the next
     * scroll asks for the same page again.
     */
    private int mPageIndex = 1;

    @Override
    protected void initActionBar() {
        // The status bar is made transparent so the screen extends beneath it; the top padding set
        // below keeps the toolbar's content clear of it.
        StatusBarUtil.setLightModeFullScreen(getActivity());
        StatusBarUtil.transparentStatusBar(getActivity());
        mToolbar = setToolbarTitle("邀请好友", R.menu.txt_ranking_strategy, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppController.startWebActivity(getActivity(), R.string.app_name, "http://oss.app.example/http/html/agreement/6.html");
                return false;
            }
        });
        mToolbar.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        // The height is set after layout to padding plus 48dp, e.g. a 72px status bar at density 3
        // gives 72 + 144 = 216px; the listener removes itself so this runs once, because
        // setLayoutParams causes another layout pass.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mToolbar.getMeasuredHeight();
                int statusHeight = mToolbar.getPaddingTop();
                ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
                layoutParams.height = statusHeight + DensityUtils.dipToPx(getActivity(), 48);
                mToolbar.setLayoutParams(layoutParams);
                mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_invitation;
    }

    @Override
    protected void initView() {
        tvDiscountUnit = findViewById(R.id.tv_discount_unit);
        tvDiscountUnit2 = findViewById(R.id.tv_discount_unit2);
        tvCouponAmount = findViewById(R.id.tv_coupon_amount);
        tvCouponType = findViewById(R.id.tv_coupon_type);
        tvInvitationNum = findViewById(R.id.tv_invitation_num);
        btnShare = findViewById(R.id.btn_share);

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InvitationShareActivity.class));
            }
        });

        mInvitationRecordAdapter = new InvitationRecordAdapter(getActivity());
        recyclerView = findViewById(R.id.recycler_view);
        // Each bottom reach calls httpRequestRecord, which decides from the two flags whether
        // anything is sent.
        recyclerView.addOnScrollListener(new RecyclerViewScrollListener() {
            @Override
            public void onScrollToBottom() {
                httpRequestRecord();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), RecyclerView.VERTICAL, 15, false));
        recyclerView.setAdapter(mInvitationRecordAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initLoad() {
        // Only the header request shows the progress dialog; the record request runs without it.
        httpRequestActivity();
        httpRequestRecord();
    }

    private void httpRequestActivity() {
        IHttpCommon.InvitationActivityTask task = new IHttpCommon.InvitationActivityTask();
        task.setCallback(new HttpResponseHandler<InvitationActivityBean>() {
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
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(InvitationActivityBean data) {
                if (data != null) {
                    // Only the exact value "DISCOUNT" selects the discount layout, showing
                    // tvDiscountUnit2 instead of tvDiscountUnit; any other type, including null,
                    // shows the coupon layout, and the amount text is the same in both.
                    if ("DISCOUNT".equals(data.getActivityDiscountType())) {
                        tvCouponAmount.setText("" + data.getDiscount());
                        tvCouponType.setText("折扣券");
                        tvDiscountUnit.setVisibility(View.GONE);
                        tvDiscountUnit2.setVisibility(View.VISIBLE);
                    } else {
                        tvCouponType.setText("优惠券");
                        tvCouponAmount.setText("" + data.getDiscount());
                        tvDiscountUnit.setVisibility(View.VISIBLE);
                        tvDiscountUnit2.setVisibility(View.GONE);
                    }
                }
            }
        });
        task.sendGet(TAG);
    }

    private void httpRequestRecord() {
        // A request is already running; this call is dropped rather than queued.
        if (mLoadingEnable) {
            return;
        }
        if (mLoadMoreEnable) {
            IHttpCommon.InvitationRecordTask task = new IHttpCommon.InvitationRecordTask(mPageIndex);
            task.setCallback(new HttpResponseHandler<Group<InvitationRecordBean>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    mLoadingEnable = true;
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mLoadingEnable = false;
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    showToast(errorMessage);
                }

                @Override
                public void onSuccess(Group<InvitationRecordBean> data) {
                    // Page 1 replaces whatever the adapter holds, later pages append to it.
                    if (mPageIndex == 1) {
                        mInvitationRecordAdapter.setList(data.getList());
                    } else {
                        mInvitationRecordAdapter.addList(data.getList());
                    }
                    // Stops paging by exact size match, e.g. a total of 25 in pages of 10 reaches
                    // 25 after page 3 and disables further loads.
                    if (mInvitationRecordAdapter.getList().size() == data.getTotalSize()) {
                        mLoadMoreEnable = false;
                    }
                    // Shows the server's total count, not the number of rows loaded so far.
                    tvInvitationNum.setText(data.getTotalSize() + "");
                    mPageIndex++;
                }
            });
            task.sendGet(TAG);
        }
    }
}
