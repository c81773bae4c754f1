/*
 * A step screen in the installment order flow. The toolbar's navigation icon closes it, and its
 * menu listener opens the contact service. The profession and relation rows each open a freshly
 * built action sheet whose items only dismiss it. The submit button opens
 * OrderInstallmentStep4Activity. initLoad and initData are empty, so nothing is loaded and no
 * choice is kept.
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
public class OrderInstallmentStep3Activity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_order_stage_step3;
    }

    @Override
    protected void initActionBar() {
        // Clears the Toolbar's own title because the visible heading is set on the separate
        // toolbar_title TextView at the end of this method.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Only the nav_service item id is acted on; any other menu item falls through to
                // the return.
                int id = menuItem.getItemId();
                if (id == R.id.nav_service) {
                    AppController.startContactService(getActivity());
                }
                // Returning false reports the menu click as not consumed by this listener.
                return false;
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("订单详情");
    }

    @Override
    protected void initView() {
        // All five views share this activity as their click listener, and onClick dispatches on
        // the clicked view's id.
        findViewById(R.id.ll_profession).setOnClickListener(this);
        findViewById(R.id.ll_relation).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_company_address).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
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
            case R.id.ll_profession:
                // A new sheet is built on every tap. It is held in a final local so the item
                // callbacks can dismiss it.
                final ActionSheetDialog dialog = new ActionSheetDialog(getActivity());
                dialog.setTitle("真实职业");
                dialog.addSheetItem("在职人员", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The chosen index in which is not read here, so picking an item only
                        // closes the sheet.
                        dialog.dismiss();
                    }
                });
                dialog.addSheetItem("自由职业", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.ll_relation:
                // Same pattern as the profession sheet, with three relation choices. Each item
                // callback only dismisses dialog2.
                final ActionSheetDialog dialog2 = new ActionSheetDialog(getActivity());
                dialog2.setTitle("所属关系");
                dialog2.addSheetItem("父母", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog2.dismiss();
                    }
                });
                dialog2.addSheetItem("配偶/情侣", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog2.dismiss();
                    }
                });
                dialog2.addSheetItem("亲兄妹", new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        dialog2.dismiss();
                    }
                });
                dialog2.show();
                break;

            case R.id.btn_submit:
                // Step 4 is started without finishing this activity, so pressing back from step 4
                // returns to this screen.
                startActivity(new Intent(getActivity(), OrderInstallmentStep4Activity.class));
                break;

            // Ids without a case of their own end here, and no action is taken.
            default:
        }
    }
}
