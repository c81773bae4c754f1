/*
 * A success screen that ends the installment flow. Both the toolbar's navigation icon and the back
 * button start OrganizationHomeActivity instead of finishing this screen. The toolbar inflates the
 * service menu so its nav_service item can open the contact service.
 */
package com.pelnenor.yixueshi.ui.order;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.ui.organization.OrganizationHomeActivity;

@Deprecated
public class OrderInstallmentSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_order_stage_success;
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        // Inflating the service menu puts the nav_service item on the toolbar, which is what the
        // menu listener below checks for.
        toolbar.inflateMenu(R.menu.service);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation icon starts the organization home rather than calling finish(),
                // matching onBackPressed below.
                startActivity(new Intent(getActivity(), OrganizationHomeActivity.class));
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int id = menuItem.getItemId();
                if (id == R.id.nav_service) {
                    AppController.startContactService(getActivity());
                }
                // False leaves the menu click unconsumed.
                return false;
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("订单详情");
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initLoad() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            default:
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so the default finish on back never happens here.
        // Back only starts OrganizationHomeActivity.
        startActivity(new Intent(getActivity(), OrganizationHomeActivity.class));
    }
}
