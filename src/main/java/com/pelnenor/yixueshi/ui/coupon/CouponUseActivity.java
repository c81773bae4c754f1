/*
 * Lets the user pick a discount for a purchase and returns it to the caller. The intent extra
 * "type" chooses the source: 0, which is also the default when it is absent, lists discounts for
 * an organization course using "org" and "id"; any other value lists consultation discounts for
 * the expert id in "txt". "txt_2" names the discount to show as preselected. Tapping a row sends
 * that Discount back with RESULT_OK and closes the screen.
 */
package com.pelnenor.yixueshi.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpDiscount;
import com.pelnenor.yixueshi.model.Discount;
import com.pelnenor.yixueshi.ui.adapter.CouponUseAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListActivity;
import com.pelnenor.yixueshi.view.SubtitleView;

import java.util.List;

/**
 * 优惠券使用
 */
public class CouponUseActivity extends BaseListActivity<Discount> {

    private int mType;

    private String mOrganizationId;

    private String mCourseId;

    private String mExpertId;

    /**
     * 默认选中的id
     */
    private String mDiscountId;

    private SubtitleView mSubtitleView;

    @Override
    protected void initData() {
        mType = getIntent().getIntExtra("type", 0);
        mOrganizationId = getIntent().getStringExtra("org");
        mCourseId = getIntent().getStringExtra("id");
        mExpertId = getIntent().getStringExtra("txt");
        mDiscountId = getIntent().getStringExtra("txt_2");
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle("折扣优惠", R.mipmap.ic_nav_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        CouponUseAdapter adapter = new CouponUseAdapter(getActivity());
        // Set before the adapter is returned, so the preselected id is in place before any rows
        // are bound.
        adapter.setDiscountId(mDiscountId);
        return adapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);

        mSubtitleView = new SubtitleView(this);
        // Placeholder text until the request succeeds and rewrites the subtitle with the real
        // count.
        mSubtitleView.setTitle("优惠列表", "您有个可选择的折扣优惠");
        recyclerView.addHeaderView(mSubtitleView);

        recyclerView.addItemDecoration(new LinearItemDecoration(this, 15, true, LinearLayoutManager.VERTICAL));
        // Pull refresh and pull load are both off, so the list comes from one request with no
        // paging.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setPullLoadEnable(false);
    }

    @Override
    public void onItemClick(View view, int position) {
        Discount discount = (Discount) getRecyclerAdapter().getItem(position);
        // Reuses the launching intent as the result, so the caller gets its own extras back plus
        // "discount"; putExtra needs Discount to be Parcelable or Serializable.
        Intent intent = getIntent();
        intent.putExtra("discount", discount);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @Override
    protected void onPullLoad(int pageIndex) {
        // pageIndex is not used, because both requests return the whole list.
        httpRequestDiscount();
    }

    private void httpRequestDiscount() {
        BaseTask<List<Discount>> task;
        // Any type other than 0 selects the consultation request, so an unknown value is treated
        // as a consultation.
        if (mType == 0) {
            task = new IHttpDiscount.OrgCourseBuyDiscountList(mOrganizationId, mCourseId);
        } else {
            task = new IHttpDiscount.ConsultationBuyDiscountList(mExpertId);
        }
        task.setCallback(new HttpResponseHandler<List<Discount>>() {

            @Override
            public void onFailure(int errorNo, String strMsg) {
                setPullLoadFailure(strMsg);
            }

            @Override
            public void onSuccess(List<Discount> response) {
                mSubtitleView.setTitle("优惠列表", "您有" + response.size() + "个可选择的折扣优惠");
                // The list size is passed as the total, so the loaded count already equals the
                // total.
                setPullLoadSuccess(response, response.size());
            }
        });
        task.sendGet(this);
    }

    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }
}
