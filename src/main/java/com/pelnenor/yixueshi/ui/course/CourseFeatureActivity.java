/*
 * Shows the features of a course from the launching intent in a vertical list, under a toolbar
 * with a back button and a contact-service menu item. initData reads the course and the feature
 * list from the intent extras, initView builds the adapter and its click handlers, and initLoad
 * hands the list to the adapter. The course is only used when a row's tips view is tapped, to open
 * the course stage screen for it.
 */
package com.pelnenor.yixueshi.ui.course;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.model.Course;
import com.pelnenor.yixueshi.model.Feature;
import com.pelnenor.yixueshi.ui.adapter.CourseFeatureAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.util.ArrayList;

public class CourseFeatureActivity extends BaseActivity {

    private Course mCourse;
    private CourseFeatureAdapter mCourseFeatureAdapter;
    private ArrayList<Feature> mCourseFeatureArrayList;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Saves the course and list under the same keys the intent extras use.
        outState.putParcelable("course", mCourse);
        outState.putSerializable("list", mCourseFeatureArrayList);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mCourse = savedInstanceState.getParcelable("course");
        mCourseFeatureArrayList = savedInstanceState.getParcelableArrayList("list");
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_course_service;
    }

    @Override
    protected void initData() {
        // The extras must be stored under "course" and "list", and the list must be a parcelable
        // ArrayList of Feature because it is read with getParcelableArrayListExtra.
        mCourse = getIntent().getParcelableExtra("course");
        mCourseFeatureArrayList = getIntent().getParcelableArrayListExtra("list");
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked so that only the toolbar_title text view shows a
        // title.
        toolbar.setTitle("");
        toolbar.inflateMenu(R.menu.service);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int menuItemId = menuItem.getItemId();
                if (menuItemId == R.id.nav_service) {
                    AppController.startContactService(getActivity());
                }
                // Returns false even after starting the contact screen, so the click is not
                // reported as consumed.
                return false;
            }
        });
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("课程服务");
    }

    @Override
    protected void initView() {
        mCourseFeatureAdapter = new CourseFeatureAdapter(this);
        mCourseFeatureAdapter.setOnItemChildClickListener(new RecyclerViewAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(View view, int position) {
                int id = view.getId();
                // Every row's tips view opens the same stage screen for this activity's course,
                // whatever the position.
                if (id == R.id.tv_tips) {
                    AppController.startCourseStageActivity(getActivity(), mCourse);
                }
            }
        });
        mCourseFeatureAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        RecyclerView clazzRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_service);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        clazzRecyclerView.setLayoutManager(layoutManager2);
        // Adds spacing between the rows of the vertical list.
        clazzRecyclerView.addItemDecoration(new LinearItemDecoration(this, LinearLayoutManager.VERTICAL, 15, false));
        clazzRecyclerView.setAdapter(mCourseFeatureAdapter);
    }

    @Override
    protected void initLoad() {
        // Runs after initView, so the adapter already exists when the list arrives.
        mCourseFeatureAdapter.setList(mCourseFeatureArrayList);
    }
}
