/*
 * Deprecated second step of real-name verification that lays out two card-image areas and a submit
 * button. initView sizes both card frames at runtime to nearly the full screen width and a fixed
 * 180 dp height, centred horizontally, and gives only the first a top margin. The toolbar setup
 * matches the first step: a blank built-in title, a service menu, navigation that finishes the
 * screen, and a custom title TextView. Click listeners go on both card frames and the submit
 * button, and onClick switches on their ids.
 */
package com.pelnenor.yixueshi.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.component.utils.DensityUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseReceiverActivity;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class IdentityAuth2Activity extends BaseReceiverActivity implements View.OnClickListener {
    /**
     * Frames that hold the card images; initView replaces their layout params.
     */
    private FrameLayout layout_card_1;
    private ImageView iv_card_1;
    private FrameLayout layout_card_2;
    private ImageView iv_card_2;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_indentity_auth2;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {
    }

    @Override
    protected List<String> broadcastFilter() {
        return new ArrayList<>();
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Blanked so only the custom toolbar_title TextView shows the title.
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.service);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getItemId();
                // Returning false reports every menu click as not handled here.
                return false;
            }
        });

        TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        textView.setText("实名认证");
    }

    @Override
    protected void initView() {
        layout_card_1 = (FrameLayout) findViewById(R.id.layout_card_1);
        iv_card_1 = (ImageView) findViewById(R.id.iv_card_1);
        layout_card_2 = (FrameLayout) findViewById(R.id.layout_card_2);
        iv_card_2 = (ImageView) findViewById(R.id.iv_card_2);

        // 图片显示区域
        int width = DensityUtils.getScreenWidth(this) - DensityUtils.dipToPx(this, 12.0f);
        int height = DensityUtils.dipToPx(this, 180.0f);
        // LinearLayout params are used, so gravity and topMargin take effect inside a LinearLayout
        // parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // A separate instance is needed because the first one carries a top margin that the second
        // must not share.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Only the first card gets the 15 dp gap above it.
        layoutParams.topMargin = DensityUtils.dipToPx(this, 15.0f);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        layout_card_1.setLayoutParams(layoutParams);
        layout_card_2.setLayoutParams(layoutParams2);
        layout_card_1.setOnClickListener(this);
        layout_card_2.setOnClickListener(this);

        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                break;

            case R.id.layout_card_1:
                break;

            case R.id.layout_card_2:
                break;
        }
    }

}
