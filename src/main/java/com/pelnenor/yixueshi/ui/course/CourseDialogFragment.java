/*
 * Shows the given courses in a dialog anchored to the bottom of the screen, lets the user pick one
 * with its checkbox, and passes the pick to an OnSubmitListener when submit is pressed. initView
 * needs mCourse and mCourses already read from the arguments by initData, and initLoad needs the
 * adapter built in initView. The adapter's current index is the state they share: a checkbox click
 * changes it, the subject header shows the course at it, and submit reads it.
 */
package com.pelnenor.yixueshi.ui.course;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualedex.component.app.FrameDialogFragment;
import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.Course;
import com.pelnenor.yixueshi.ui.adapter.CourseAdapter;

import java.util.ArrayList;

public class CourseDialogFragment extends FrameDialogFragment {

    /**
     * Course passed in as already chosen; it is only used to find the starting index and may be
     * null.
     */
    private Course mCourse;
    /**
     * Courses shown in the list; its indexes match adapter positions, which is why the detail
     * button can look up mCourses.get(position).
     */
    private ArrayList<Course> mCourses;
    
    private TextView tv_subject;

    private CourseAdapter mCourseAdapter;

    /**
     * Optional; when it is null, submit only closes the dialog.
     */
    private OnSubmitListener mOnSubmitListener;

    public interface OnSubmitListener {
        void submit(Course course);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.mOnSubmitListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content view is set, and
        // super.onActivityCreated is where a DialogFragment sets it, so this call must stay above
        // the super call.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        int screenHeight = DensityUtils.getScreenHeight(getActivity());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Divides before multiplying, so the result rounds down to a multiple of two: a 1000 px
        // screen gives 333 * 2 = 666, not 667.
        params.height = screenHeight / 3 * 2;
        window.setAttributes(params);
    }

    @Override
    protected void initData() {
        // The argument keys "course" and "list" must match what the caller stored, and the list
        // has to be stored as a Serializable ArrayList because it is read back with
        // getSerializable.
        mCourse = getArguments().getParcelable("course");
        mCourses = (ArrayList<Course>) getArguments().getSerializable("list");
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialog);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.dialog_course;
    }

    @Override
    protected void initView() {
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.dialog_btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the adapter's current item, which is the preselected course if
                // the user never tapped a checkbox.
                dismiss();
                if (mOnSubmitListener != null) {
                    mOnSubmitListener.submit(mCourseAdapter.getCurrentItem());
                }
            }
        });

        mCourseAdapter = new CourseAdapter(getActivity());
        mCourseAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_checkbox) {
                    // notifyDataSetChanged redraws every row, so the checkbox on the previously
                    // chosen row clears as the new one is set, and the header then follows the new
                    // choice.
                    mCourseAdapter.setCurrentIndex(position);
                    mCourseAdapter.notifyDataSetChanged();
                    updateUI(mCourseAdapter.getCurrentItem());
                } else if (id == R.id.btn_detail) {
                    // Opens the detail screen for the course at the tapped position without
                    // changing the selection.
                    AppController.startCourseDetailActivity(getActivity(), mCourses.get(position).getId());
                } else if (id == R.id.iv_toggle) {
                    mCourseAdapter.toggle(position);
                }
            }
        });

        mCourseAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A plain row tap calls toggle, just like the toggle icon; neither changes which
                // course is chosen.
                mCourseAdapter.toggle(position);
            }
        });

        // With no list, the dialog closes before the adapter is filled or the list view is set up.
        if (mCourses == null) {
            dismiss();
            return;
        }

        mCourseAdapter.setList(mCourses);

        // Matches by id with TextUtils.equals, which also accepts two null ids; for example an id
        // of "b" in a list [a, b, c] sets index 1. With no match, the adapter keeps whatever index
        // it already had.
        if (mCourse != null) {
            int size = mCourses.size();
            for (int i = 0; i < size; i++) {
                if (TextUtils.equals(mCourses.get(i).getId(), mCourse.getId())) {
                    mCourseAdapter.setCurrentIndex(i);
                    break;
                }
            }
        } else {
            mCourseAdapter.setCurrentIndex(0);
        }

        RecyclerView clazzRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_clazz);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        clazzRecyclerView.setLayoutManager(layoutManager1);
        clazzRecyclerView.setAdapter(mCourseAdapter);
    }

    @Override
    protected void initLoad() {
        // Fills the subject header with the course the adapter starts on, before any click.
        updateUI(mCourseAdapter.getCurrentItem());
    }

    private void updateUI(Course course) {
        tv_subject.setText(course.getName());
    }
}
