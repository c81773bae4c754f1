/*
 * Collects search filters (gender, a price range and any number of age groups) and hands them back
 * to the caller when submit is tapped. Gender state lives in mGender and changes only through
 * updateToggleSex. The price bounds follow the RangeSeekBar listener, and age-group selection is
 * kept in AgeGroupAdapter's toggle map, keyed by list position. The age groups come from the
 * server in initLoad. btn_submit turns the toggled positions into ids and returns everything with
 * RESULT_OK, while btn_clear resets the gender, price and age-group controls.
 */
package com.pelnenor.yixueshi.ui.organization;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.qualedex.component.widget.recyclerview.GridItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCommon;
import com.pelnenor.yixueshi.model.KeyValue;
import com.pelnenor.yixueshi.ui.adapter.AgeGroupAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrganizationFilterActivity extends BaseActivity implements View.OnClickListener {

    private TextView btn_clear;
    private TextView btn_gender_g;
    private TextView btn_gender_b;
    private TextView tv_amount;
    private Button btn_submit;
    private RecyclerView recycler_view;

    private RangeSeekBar rangeSeekBar;
    private AgeGroupAdapter mAgeGroupAdapter;
    /**
     * null means no gender chosen; otherwise it holds M or F as set by updateToggleSex, and it is
     * sent back under the gander key.
     */
    private String mGender;
    /**
     * Price bounds returned on submit. initData sets them to 0 and 100000 and initView passes them
     * to the seek bar, so initData must run first.
     */
    private int mPriceRangeStart;
    private int mPriceRangeEnd;

    @Override
    protected void initData() {
        mPriceRangeStart = 0;
        mPriceRangeEnd = 100000;
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.ic_nav_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("筛选条件");
    }

    @Override
    protected void initView() {
        btn_clear = findViewById(R.id.btn_clear);
        btn_gender_g = findViewById(R.id.btn_gender_g);
        btn_gender_b = findViewById(R.id.btn_gender_b);

        btn_submit = findViewById(R.id.btn_submit);

        rangeSeekBar = findViewById(R.id.rangeSeekBar);
        rangeSeekBar.setValue(mPriceRangeStart, mPriceRangeEnd);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The stored values are truncated while the label rounds, so a left value of 99.6
                // is stored as 99 but shown as 100.
                mPriceRangeStart = (int) leftValue;
                mPriceRangeEnd = (int) rightValue;
                tv_amount.setText(getString(R.string.course_min_max_value, Math.round(leftValue), Math.round(rightValue)));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        mAgeGroupAdapter = new AgeGroupAdapter(getActivity());
        mAgeGroupAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selection is kept in the adapter, keyed by position, and read back on submit.
                mAgeGroupAdapter.toggle(position);
            }
        });

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        recycler_view.addItemDecoration(new GridItemDecoration(this, 3, 15, false, 0));
        recycler_view.setAdapter(mAgeGroupAdapter);

        tv_amount = findViewById(R.id.tv_amount);

        btn_clear.setOnClickListener(this);
        btn_gender_g.setOnClickListener(this);
        btn_gender_b.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
        httpRequestAgeGroup();
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_organization_filter;
    }

    private void httpRequestAgeGroup() {
        IHttpCommon.AgeGroupList task = new IHttpCommon.AgeGroupList();
        task.setCallback(new HttpResponseHandler<List<KeyValue>>() {
            @Override
            public void onSuccess(List<KeyValue> data) {
                // Fills the age-group grid. Failures are ignored, which leaves the grid empty with
                // nothing to select.
                mAgeGroupAdapter.setList(data);
            }

            @Override
            public void onFailure(int statusCode, String message) {

            }
        });
        task.sendGet(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                // O clears both gender buttons, whatever the current choice.
                updateToggleSex("O");
                // Same bounds as set in initData.
                rangeSeekBar.setValue(0, 100000);
                // Clearing the toggle map deselects every age group, and notifyDataSetChanged
                // redraws the items.
                mAgeGroupAdapter.getToggleMap().clear();
                mAgeGroupAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_gender_g:
                updateToggleSex("F");
                break;
            case R.id.btn_gender_b:
                updateToggleSex("M");
                break;
            case R.id.btn_submit:
                ArrayList<String> ageGroupList = new ArrayList<>();
                Map<Integer, Boolean> toggleMap = mAgeGroupAdapter.getToggleMap();
                // Keys are list positions; only entries that are still true become ids, and the
                // result order follows the map's key order.
                for (Integer key : toggleMap.keySet()) {
                    boolean toggle = toggleMap.get(key);
                    if (toggle) {
                        KeyValue item = mAgeGroupAdapter.getItem(key);
                        ageGroupList.add(item.getId());
                    }
                }

                // The launching intent is reused as the result intent, so it keeps its existing
                // extras.
                Intent intent = getIntent();
                intent.putStringArrayListExtra("ageGroup", ageGroupList);
                // The key is spelled gander, and the receiving screen must read that exact key.
                // mGender may be null here.
                intent.putExtra("gander", mGender);
                intent.putExtra("min_price", mPriceRangeStart);
                intent.putExtra("max_price", mPriceRangeEnd);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Each gender button toggles. Tapping the chosen one again clears mGender and greys it out.
     * Choosing the other sets mGender and greys the first, so at most one button looks selected.
     * For example, with M chosen, tapping btn_gender_g gives F, with only btn_gender_g
     * highlighted.
     */
    private void updateToggleSex(String switchOption) {
        switch (switchOption) {
            case "M":
                if ("M".equals(mGender)) {
                    mGender = null;
                    btn_gender_b.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                    btn_gender_b.setBackgroundResource(R.drawable.bg_corner_gray);
                } else {
                    mGender = "M";
                    btn_gender_b.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    btn_gender_b.setBackgroundResource(R.drawable.bg_corner_ffb74d);

                    btn_gender_g.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                    btn_gender_g.setBackgroundResource(R.drawable.bg_corner_gray);
                }
                break;
            case "F":
                if ("F".equals(mGender)) {
                    mGender = null;
                    btn_gender_g.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                    btn_gender_g.setBackgroundResource(R.drawable.bg_corner_gray);
                } else {
                    mGender = "F";
                    btn_gender_g.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    btn_gender_g.setBackgroundResource(R.drawable.bg_corner_ffb74d);

                    btn_gender_b.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                    btn_gender_b.setBackgroundResource(R.drawable.bg_corner_gray);
                }
                break;
            case "O":
                mGender = null;
                btn_gender_b.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                btn_gender_b.setBackgroundResource(R.drawable.bg_corner_gray);

                btn_gender_g.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_333333));
                btn_gender_g.setBackgroundResource(R.drawable.bg_corner_gray);
                break;
        }
    }
}
