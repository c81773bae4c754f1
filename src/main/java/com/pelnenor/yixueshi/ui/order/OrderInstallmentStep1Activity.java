/*
 * Shows the first step of an instalment application as a static screen whose toolbar closes it and
 * can open the contact service. Tapping the user row or the cancel button opens an action sheet
 * with two choices, and either choice only dismisses the sheet without storing anything. Submit
 * moves on to OrderInstallmentStep2Activity. initData and initLoad are empty, so nothing is
 * loaded.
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
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;

@Deprecated
public class OrderInstallmentStep1Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_order_installment_step1;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Clears the built-in toolbar title so that only the separate toolbar_title view shows
        // text.
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the service entry is handled, and returning false leaves the click
                // unconsumed; no menu is inflated in this class.
                if (item.getItemId() == R.id.nav_service) {
                    AppController.startContactService(getActivity());
                }
                return false;
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("订单详情");
    }

    @Override
    protected void initView() {
        findViewById(R.id.ll_user).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Declared final so the item listeners can dismiss this same dialog instance.
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.setTitle("放弃申请");
                // Both choices simply close the sheet, and the which index is ignored.
                dialog.addSheetItem("确定放弃申请", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();
                    }
                });
                dialog.addSheetItem("继续申请", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.ll_user:
                // Same pattern as the cancel sheet: both choices close it, and neither records
                // which user was picked.
                final ActionSheetDialog dialog2 = new ActionSheetDialog(getActivity());
                dialog2.setTitle("实际使用人");
                dialog2.addSheetItem("我自己", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog2.dismiss();
                    }
                });
                dialog2.addSheetItem("我的子女", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog2.dismiss();
                    }
                });
                dialog2.show();
                break;

            case R.id.btn_submit:
                // Starts step two with a bare intent, so that screen receives no data from this
                // one.
                startActivity(new Intent(getActivity(), OrderInstallmentStep2Activity.class));
                break;
        }
    }
}
