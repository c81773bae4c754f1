/*
 * Shows one course's details, loaded from the server by the id passed in the intent extra "id".
 * initLoad sends the request with mCourseId; on success, updateUI fills the text views and loads
 * the course's detail page into a WebView. The WebView is sized to its content: once a page loads,
 * JavaScript reports the body height to JavaScriptObject.resize, which converts it to pixels and
 * sets the view's height on the UI thread. Only the id is written to the saved state.
 */
package com.pelnenor.yixueshi.ui.course;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qualedex.component.logger.Logger;
import com.qualedex.component.utils.FormatUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpCourse;
import com.pelnenor.yixueshi.model.Course;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.widget.TitleCenterToolbar;

/**
 * 课程详情
 */
public class CourseDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last course returned by the server, assigned in updateUI.
     */
    private Course mCourse;
    /**
     * Id used for the detail request, taken from the intent or from restored state.
     */
    private String mCourseId;

    private TextView tv_course_name;
    private TextView tv_course_amount;
    private TextView tv_datetime;
    private TextView tv_number;
    private TextView tv_address;
    private TextView tv_introduce;
    private WebView webView;


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putString("id", mCourseId);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mCourseId = savedInstanceState.getString("id");
    }

    @Override
    protected void initData() {
        mCourseId = getIntent().getStringExtra("id");
    }

    @Override
    protected void initActionBar() {
        TitleCenterToolbar toolbar = (TitleCenterToolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("课程详情介绍");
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
                int itemId = item.getItemId();
                if (itemId == R.id.nav_service) {
                    AppController.startContactService(getActivity());
                }
                return false;
            }
        });
    }


    @Override
    protected void initView() {
        tv_course_name = (TextView) findViewById(R.id.tv_course_name);
        tv_course_amount = (TextView) findViewById(R.id.tv_course_amount);
        tv_datetime = (TextView) findViewById(R.id.tv_datetime);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        webView = (WebView) findViewById(R.id.iv_introduction);
    }


    @Override
    protected void initLoad() {
        httpRequestCourseDetail();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

        }
    }

    private void httpRequestCourseDetail() {
        IHttpCourse.GetCourseDetail task = new IHttpCourse.GetCourseDetail(mCourseId);
        // A progress dialog spans onStart to onFinish; a failure only shows the server's message
        // and leaves the views unfilled.
        task.setCallback(new HttpResponseHandler<Course>() {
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
            public void onFailure(int errorNo, String strMsg) {
                showToast(strMsg);
            }

            @Override
            public void onSuccess(Course respData) {
                updateUI(respData);
            }
        });
        task.sendGet(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void updateUI(Course course) {
        mCourse = course;

        tv_course_name.setText(course.getName());
        tv_course_amount.setText(FormatUtils.formatMoneyMinUnit(course.getPrice()));

        tv_datetime.setText(getString(R.string.course_clazz_sign_date, course.getSignUpStart(), course.getSignUpEnd()));

        tv_number.setText(getString(R.string.course_clazz_remain_number, course.getRemainingNum()));

        tv_introduce.setText(course.getIntroduce());

        // Single-column layout and hidden scrollbars suit a view that is grown to the page's full
        // height rather than scrolled inside.
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript must be on for the injected App.resize call to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // Asks the page for its body height in CSS pixels and hands it to App.resize,
                // which is JavaScriptObject.resize.
                webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                super.onPageFinished(view, url);
            }
        });
        // Registered before loadUrl because WebView only exposes added interfaces to pages loaded
        // after this call; the name "App" must match the scripts passed to loadUrl.
        webView.addJavascriptInterface(new JavaScriptObject(), "App");
        webView.loadUrl(course.getDetailUrl());
    }


    /**
     * Runs the same height measurement again after a 100 ms delay, posted on the WebView.
     */
    public void computeHeight() {
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
            }
        }, 100);
    }

    /**
     * Bridge object the page calls as App; WebView invokes its methods on a background thread, not
     * the main thread.
     */
    class JavaScriptObject {
        @JavascriptInterface
        public void resize(final float height) {
            // Page heights are in CSS pixels, so they are scaled by screen density: 600 at density
            // 2.0 gives 1200 px, truncated by the int cast.
            final int newHeight = (int) (height * getResources().getDisplayMetrics().density);
            Logger.d(TAG, "height:" + height);

            // Layout changes must happen on the UI thread, so the new height is applied there.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                    layoutParams.height = newHeight;
                    webView.setLayoutParams(layoutParams);
                    webView.postInvalidate();
                }
            });
        }
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_course_detail;
    }


}
