/*
 * Sets up a detail screen with a close button and a fixed toolbar title. It keeps the organization
 * id passed in the intent's "id" extra, and saves and restores it under the same key.
 */
package com.pelnenor.yixueshi.ui.coupon;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * 优惠卷详情
 */
public class DiscountDetailActivity extends BaseActivity {

    private String mOrgId;


    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_activities;
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("id", mOrgId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mOrgId = savedInstanceState.getString("id");
    }

    @Override
    protected void initData() {
        mOrgId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        // The toolbar is set up by hand: its built-in title is blanked and the text goes into the
        // layout's own toolbar_title view.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.mipmap.ic_nav_close);
        // The navigation icon closes the screen rather than going up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText("优惠");
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initLoad() {

    }
}
