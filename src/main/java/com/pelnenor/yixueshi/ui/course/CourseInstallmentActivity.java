/*
 * Shows a course's installment plans, with one tab per channel and a list of that channel's detail
 * entries. The course comes from the intent, its name and formatted price fill the header, and
 * initLoad asks the server for its plans with a GET on the course id, showing a progress dialog
 * until the request finishes. On success the channels are stored in mInstallmentChannels, tabs are
 * built on the UI thread after a delay, and the first channel's details are listed. Later tab
 * picks look up that same stored list by tab position, so tabs must be added in list order.
 */
package com.pelnenor.yixueshi.ui.course;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualedex.component.utils.DensityUtils;
import com.qualedex.component.utils.FormatUtils;
import com.qualedex.component.utils.thread.ThreadUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCourse;
import com.pelnenor.yixueshi.model.Course;
import com.pelnenor.yixueshi.model.InstallmentChannel;
import com.pelnenor.yixueshi.ui.adapter.CourseInstallmentAdapter;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.List;

public class CourseInstallmentActivity extends BaseActivity {

    private Course mCourse;
    private CourseInstallmentAdapter mInstallmentAdapter;
    private TabLayout mTabLayout;
    /**
     * Channels from the last successful response, and null until one arrives; tab i stands for
     * element i.
     */
    private List<InstallmentChannel> mInstallmentChannels;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable("course", mCourse);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mCourse = savedInstanceState.getParcelable("course");
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_course_installment;
    }

    @Override
    protected void initData() {
        mCourse = getIntent().getParcelableExtra("course");
    }

    @Override
    protected void initActionBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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
                return false;
            }
        });
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText("分期方案");
    }

    @Override
    protected void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);

        /**
         * 设置Tab为可滚动模式
         */
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        /**
         * 给Tab添加事件监听器
         */
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                final int currentIndex = tab.getPosition();
                // Uses the tab position as the index into the stored channels and swaps in that
                // channel's details.
                mInstallmentAdapter.setList(mInstallmentChannels.get(currentIndex).getDetail());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mInstallmentAdapter = new CourseInstallmentAdapter(this);
        mInstallmentAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view_stages);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager2);
        recyclerView.setAdapter(mInstallmentAdapter);

        TextView tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        TextView tvSubtitleRemark = (TextView) findViewById(R.id.tv_subtitle_remark);

        // mCourse must be non-null here; its name and price fill the header.
        tvSubtitle.setText(mCourse.getName());
        tvSubtitleRemark.setText("总价：￥" + FormatUtils.formatMoneyMin(mCourse.getPrice()));
    }

    @Override
    protected void initLoad() {
        // Requests the plans for the course id; the callback in httpRequestStage takes it from
        // there.
        httpRequestStage(mCourse.getId());
    }

    private void httpRequestStage(String id) {
        IHttpCourse.GetCourseStage reqCourseDetail = new IHttpCourse.GetCourseStage(id);
        // onStart shows the progress dialog and onFinish hides it, a failure shows the server
        // message as a toast, and success passes the list to updateUI.
        reqCourseDetail.setCallback(new HttpResponseHandler<List<InstallmentChannel>>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int resultCode, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(List<InstallmentChannel> list) {
                updateUI(list);
            }
        });
        reqCourseDetail.sendGet(this);
    }

    private void updateUI(final List<InstallmentChannel> list) {
        // Stored before the UI task runs so the tab listener can index it as soon as tabs exist.
        mInstallmentChannels = list;
        // The tab and list work runs on the UI thread, delayed by the second argument.
        ThreadUtils.runOnUITask(new Runnable() {
            @Override
            public void run() {
                final int size = list.size();
                for (int i = 0; i < size; i++) {
                    // One tab per channel, labelled with its label value, added in list order so
                    // tab positions match list indexes.
                    TabLayout.Tab tab = mTabLayout.newTab();
                    tab.setText(list.get(i).getLabelValue());
                    mTabLayout.addTab(tab);

                    //让每个tab宽度等于文字宽度，并设置右边距
                    mTabLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The TabLayout's first child is the strip holding the tab views.
                                // Each tab view's private mTextView field is read through
                                // reflection; if the field is missing or cannot be read, the
                                // exception is caught and the remaining tabs keep their default
                                // size.
                                LinearLayout mTabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                                // Converts 15 dp to pixels for the gap between tabs; at a density
                                // of 2.0 that is 30 px.
                                int paddingLeftRight = DensityUtils.dipToPx(mTabLayout.getContext(),15);
                                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                                    View tabView = mTabStrip.getChildAt(i);
                                    Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                                    mTextViewField.setAccessible(true);
                                    TextView mTextView = (TextView) mTextViewField.get(tabView);
                                    // Padding is cleared so the tab's width can equal its text
                                    // width exactly.
                                    tabView.setPadding(0, 0, 0, 0);
                                    int width = mTextView.getWidth();
                                    if (width == 0) {
                                        // A text view that has not been laid out yet reports width
                                        // 0. Measuring it with two 0 (unspecified) specs gives the
                                        // natural width of its text instead.
                                        mTextView.measure(0, 0);
                                        width = mTextView.getMeasuredWidth();
                                    }
                                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                                    params.width = width;
                                    params.rightMargin = paddingLeftRight;
                                    tabView.setLayoutParams(params);
                                    tabView.invalidate();
                                }
                            } catch (NoSuchFieldException e) {
                                e.printStackTrace();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // With an empty response no tabs are added and the list stays empty.
                if (size > 0) {
                    mInstallmentAdapter.setList(list.get(0).getDetail());
                }
            }
        }, 300);
    }
}
