/*
 * Shows an organization's coupons in two sections: the ones the user already holds in a vertical
 * list, and the ones still open to claim in a two-column grid. The organization id comes from the
 * launching intent under "id", and is also written to and read from saved state under that key.
 * httpRequest fetches both sections in one response and fills both adapters. Tapping a grid item
 * calls httpRequestGet to claim it, and a successful claim reruns httpRequest so both sections
 * show the server's new state. Both requests show a progress dialog while they run.
 */
package com.pelnenor.yixueshi.ui.coupon;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpDiscount;
import com.pelnenor.yixueshi.model.Discount;
import com.pelnenor.yixueshi.model.responsebean.OrganizationDiscountResponse;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.adapter.CouponAdapter;
import com.pelnenor.yixueshi.ui.adapter.CouponGetAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * 优惠券获取列表
 */
public class CouponGetActivity extends BaseActivity {

    /**
     * Wraps the held-coupon section; it is hidden whenever the response has no held coupons.
     */
    private LinearLayout llClaimed;

    /**
     * Wraps the claimable section and is shown or hidden the same way, from the claimable list.
     */
    private LinearLayout llClaim;

    private String mOrganizationId;

    private CouponAdapter mCouponAdapter;

    private CouponGetAdapter mCouponGetAdapter;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_coupon_get;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stored under the same "id" key the intent uses, so initData and the restore step read
        // one name.
        outState.putString("id", mOrganizationId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mOrganizationId = savedInstanceState.getString("id");
    }

    @Override
    protected void initData() {
        mOrganizationId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("可选优惠");
    }

    @Override
    protected void initView() {
        llClaimed = (LinearLayout) findViewById(R.id.ll_claimed);
        llClaim = (LinearLayout) findViewById(R.id.ll_claim);

        // Adapter for held coupons; taps on its rows do nothing.
        mCouponAdapter = new CouponAdapter(getActivity());
        mCouponAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 20, false));
        recyclerView.setAdapter(mCouponAdapter);

        // Grid adapter for claimable coupons; the click handler below reads items back from it by
        // position.
        mCouponGetAdapter = new CouponGetAdapter(getActivity());
        mCouponGetAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Claiming needs a logged-in account, so a signed-out tap opens login and sends no
                // request; after logging in, the user must tap the coupon again.
                if (!PelnenorAccountManager.getImpl().isLogin()) {
                    AppController.startLoginActivity(getActivity());
                    return;
                }

                Discount discount = mCouponGetAdapter.getItem(position);
                // Claims by the tapped item's discount id; the position indexes the adapter's
                // current list.
                httpRequestGet(discount.getDiscountId());
            }
        });
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.recycler_view2);
        recyclerView2.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The span of 2 here must match the GridLayoutManager above so the spacing lines up with
        // the columns.
        recyclerView2.addItemDecoration(new GridItemDecoration(getActivity(), 2, 15, true));
        recyclerView2.setAdapter(mCouponGetAdapter);
    }

    @Override
    protected void initLoad() {
        httpRequest();
    }

    private void httpRequest() {
        IHttpDiscount.OrgDiscountList task = new IHttpDiscount.OrgDiscountList(mOrganizationId);
        task.setCallback(new HttpResponseHandler<OrganizationDiscountResponse>() {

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
            public void onFailure(int errorNo, String strMsg) {
                showToast(strMsg);
            }

            @Override
            public void onSuccess(OrganizationDiscountResponse response) {
                // A null or empty list only hides the section and leaves the adapter's old rows in
                // place. For example, 3 held coupons and an empty claim list show only the held
                // section.
                if (response.getClaimed() != null && response.getClaimed().size() > 0) {
                    mCouponAdapter.setList(response.getClaimed());
                    llClaimed.setVisibility(View.VISIBLE);
                } else {
                    llClaimed.setVisibility(View.GONE);
                }

                if (response.getClaim() != null && response.getClaim().size() > 0) {
                    mCouponGetAdapter.setList(response.getClaim());
                    llClaim.setVisibility(View.VISIBLE);
                } else {
                    llClaim.setVisibility(View.GONE);
                }
            }
        });
        task.sendGet(this);
    }

    private void httpRequestGet(String discountId) {
        IHttpDiscount.GetDiscount task = new IHttpDiscount.GetDiscount(discountId);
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
            public void onFailure(int errorNo, String strMsg) {
                showToast(strMsg);
            }

            @Override
            public void onSuccess(String response) {
                // The claim response body is not used; refetching the whole list moves the claimed
                // coupon to the section the server now reports.
                httpRequest();
            }
        });
        task.sendGet(this);
    }
}
