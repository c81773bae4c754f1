/*
 * Presents a selection list as a dialog anchored to the bottom of the screen, two thirds of the
 * screen height tall, with cancel and submit buttons. FrameDialogFragment drives the hooks:
 * initData sets the dialog style, initView wires the buttons and fills a
 * BillPeriodizationRepayAdapter with fifteen new Category objects, and onActivityCreated shapes
 * the dialog window. The adapter tracks a current index, starting at 0, that the checkbox child
 * moves, while the toggle child calls toggle on its row. Submit dismisses the dialog and starts a
 * PayController payment of 43500.0.
 */
package com.pelnenor.yixueshi.ui.bill;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.qualedex.component.app.FrameDialogFragment;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.PayController;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.BillPeriodizationRepayAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class BillPeriodizationRepayDialogFragment extends FrameDialogFragment {
    private BillPeriodizationRepayAdapter mBillPeriodizationRepayAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Window.requestFeature has to be called before the window's content is set, so it runs
        // ahead of super.onActivityCreated.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //获得window窗口的属性
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;//设置对话框底部显示
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Division happens before multiplication: a 1920-pixel screen gives 1920 / 3 = 640, times
        // 2 = 1280; a 1000-pixel screen gives 333 * 2 = 666. This height replaces the WRAP_CONTENT
        // set above once setAttributes applies lp.
        lp.height = DensityUtils.getScreenHeight(getActivity()) / 3 * 2;
        window.setAttributes(lp);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.dialog_bill_stage_repay;
    }

    @Override
    protected void initData() {
        // DialogFragment only applies a style that is set before its dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ActionSheetDialog);
    }

    @Override
    protected void initView() {
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls pay with the literal amount 43500.0 on a new
                // PayController built from the host activity.
                dismiss();
                new PayController(getActivity()).pay(43500.0);
            }
        });

        mBillPeriodizationRepayAdapter = new BillPeriodizationRepayAdapter(getActivity());
        // Selection starts on the first row.
        mBillPeriodizationRepayAdapter.setCurrentIndex(0);
        mBillPeriodizationRepayAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final View v, final int position) {
                switch (v.getId()) {
                    case R.id.iv_toggle:
                        // The adapter's toggle handles the tapped row itself, whereas the checkbox
                        // branch below moves the current index and calls notifyDataSetChanged so
                        // the previously selected row is redrawn as well.
                        mBillPeriodizationRepayAdapter.toggle(position);
                        break;
                    case R.id.iv_checkbox:
                        mBillPeriodizationRepayAdapter.setCurrentIndex(position);
                        mBillPeriodizationRepayAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        mBillPeriodizationRepayAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
            }
        });

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_subject);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mBillPeriodizationRepayAdapter);

        // The rows are supplied only after the adapter is attached: fifteen default Category
        // objects.
        List<Category> list = new ArrayList<>();
        for (int i = 0; i < 15; i++) {
            list.add(new Category());
        }
        mBillPeriodizationRepayAdapter.setList(list);
    }

    @Override
    protected void initLoad() {
    }
}
