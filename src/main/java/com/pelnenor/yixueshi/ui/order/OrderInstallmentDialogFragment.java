/*
 * Shows a bottom-anchored dialog, as wide as the screen and two thirds of its height, that lists
 * instalment entries in a vertical RecyclerView. initView fills the list with fifteen default
 * Periodization objects. Tapping an entry or the cancel button only dismisses the dialog.
 */
package com.pelnenor.yixueshi.ui.order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.qualedex.component.app.FrameDialogFragment;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.CourseClazz;
import com.pelnenor.yixueshi.model.Periodization;
import com.pelnenor.yixueshi.ui.adapter.CourseInstallmentAdapter;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class OrderInstallmentDialogFragment extends FrameDialogFragment {

    private CourseInstallmentAdapter mCourseInstallmentAdapter;
    private OnSubmitListener mOnSubmitListener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the window gets its content, so this
        // call comes ahead of the super call.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the attributes set below then replace the
        // height.
        getDialog().getWindow().setLayout(-1, -2);

        final Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer division runs first, so a 1920 px screen gives 1920 / 3 * 2 = 1280, and a 1000
        // px screen gives 333 * 2 = 666.
        wl.height = DensityUtils.getScreenHeight(getActivity()) / 3 * 2;
        window.setAttributes(wl);
    }

    @Override
    protected void initData() {
        // setStyle only affects the dialog if it runs before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialog);
    }

    @Override
    protected void initLoad() {
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.dialog_order_installment;
    }

    @Override
    protected void initView() {
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mCourseInstallmentAdapter = new CourseInstallmentAdapter(getActivity());
        mCourseInstallmentAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selecting any row only closes the dialog; the position is not read.
                dismiss();
            }
        });

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_subject);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mCourseInstallmentAdapter);

        List<Periodization> courseSubjectList = new ArrayList<>();
        // Fills the adapter with fifteen default-constructed entries, the only data this dialog
        // loads, since initLoad is empty.
        for (int i = 0; i < 15; i++) {
            courseSubjectList.add(new Periodization());
        }
        mCourseInstallmentAdapter.setList(courseSubjectList);
    }

    public void setOnSubmitListener(OnSubmitListener onSubmitListener) {
        this.mOnSubmitListener = onSubmitListener;
    }

    public interface OnSubmitListener {
        void submit(CourseClazz subject);
    }
}
