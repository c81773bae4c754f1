/*
 * Shows the introduction screen of the become-an-expert flow, drawn under a transparent status
 * bar. The toolbar gets top padding equal to the status bar height. After its first layout it gets
 * a height of that padding plus 48dp, so its content sits below the status bar. The back icon
 * closes the screen, the menu item opens the contact-service screen, and the enter button moves on
 * to ExpertEnterStep1Activity through startActivityAndFinish.
 */
package com.pelnenor.yixueshi.ui.account.expert.enter;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.qualedex.component.utils.DensityUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.util.StatusBarUtil;

/**
 * 专家-成为专家-介绍页
 */
public class ExpertEnterIntroduceActivity extends BaseActivity {

    /**
     * Kept as a field so the global layout listener can resize this same toolbar.
     */
    private Toolbar mToolbar;

    @Override
    protected void initActionBar() {
        StatusBarUtil.setLightModeFullScreen(getActivity());
        StatusBarUtil.transparentStatusBar(getActivity());
        mToolbar = setToolbarTitle("成为专家", R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, R.menu.service, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                AppController.startContactService(getActivity());
                return false;
            }
        });
        // Padding is set before the layout listener runs, so getPaddingTop inside the listener
        // reads back the status bar height.
        mToolbar.setPadding(0, DensityUtils.getStatusBarHeight(getActivity()), 0, 0);
        //给toolBar加载高度
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int oldHeight = mToolbar.getMeasuredHeight();
                int statusBarHeight = mToolbar.getPaddingTop();
                ViewGroup.LayoutParams layoutParams = mToolbar.getLayoutParams();
                // For example, a 72px status bar at density 3 gives 72 + 144 = 216px.
                layoutParams.height = statusBarHeight + DensityUtils.dipToPx(getActivity(), 48);
                mToolbar.setLayoutParams(layoutParams);
                // Removing the listener makes the resize run once. setLayoutParams requests
                // another layout pass, which would otherwise call this listener again.
                mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_expert_enter_introduce;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityAndFinish(ExpertEnterStep1Activity.class);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initLoad() {

    }
}
