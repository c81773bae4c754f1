/*
 * Shows one web page, taken from the intent's URL extra, in a WebView that can switch embedded
 * video to fullscreen. initView configures the WebView and builds the chrome client from the
 * normal layout, the video layout and a loading view. It also attaches a fullscreen callback that
 * changes window flags and locks the orientation. Links open in the same WebView, and back presses
 * go first to the chrome client, then to the WebView history, then to the activity. Pause, resume
 * and destroy are forwarded to the WebView.
 */
package com.pelnenor.yixueshi.ui.webview;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualedex.component.logger.Logger;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;
import com.pelnenor.yixueshi.widget.TitleCenterToolbar;

public class VideoWebViewActivity extends BaseActivity {

    /**
     * Intent extra keys read in initData; the URL value is passed to loadUrl exactly as read.
     */
    public static final String EXTRA_WEB_TITLE = "web_title";
    public static final String EXTRA_WEB_URL = "web_url";

    private TitleCenterToolbar toolbar;

    protected String mPageTitle;
    protected String mPageUrl;

    private VideoEnabledWebView mVideoEnabledWebView;
    private VideoEnabledWebChromeClient mWebChromeClient;

    @Override
    protected void initData() {
        mPageTitle = getIntent().getStringExtra(EXTRA_WEB_TITLE);
        mPageUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
    }

    @Override
    protected void initActionBar() {
        toolbar = (TitleCenterToolbar) findViewById(R.id.toolbar);

        //标题
        toolbar.setTitle("");

        // The navigation icon finishes the activity directly, bypassing onBackPressed and the
        // WebView history.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoWebViewActivity.this.finish();
            }
        });
    }

    @Override
    protected void initLoad() {

    }

    @Override
    protected void initView() {
        // Get a handle to the VideoEnabledWebView
        mVideoEnabledWebView = (VideoEnabledWebView) findViewById(R.id.webView);
        initWebSetting(mVideoEnabledWebView);

        View nonVideoLayout = findViewById(R.id.nonVideoLayout);
        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
        // Inflated with no parent and handed to the chrome client together with the two layouts.
        View loadingView = getLayoutInflater().inflate(R.layout.layout_loading_video, null);

        // These overrides ignore progress and keep the default title handling, so the toolbar
        // never shows the page's progress or title.
        mWebChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, mVideoEnabledWebView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        };
        mWebChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Entering fullscreen hides the status bar, keeps the screen on, dims the system
                // bars and locks landscape. Leaving clears the same two flags and locks portrait,
                // so the activity ends in portrait even if it started in another orientation.
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                    }

                    //掉用此方法可以禁止屏幕的旋转
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    WindowManager.LayoutParams attrs = getWindow().getAttributes();
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    getWindow().setAttributes(attrs);
                    if (Build.VERSION.SDK_INT >= 14) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                    //掉用此方法可以禁止屏幕的旋转
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }

            }
        });
        mVideoEnabledWebView.setWebChromeClient(mWebChromeClient);
        // Both clients are attached before loadUrl so the first page already gets fullscreen video
        // and in-app link handling.
        mVideoEnabledWebView.setWebViewClient(new InsideWebViewClient());

        mVideoEnabledWebView.loadUrl(mPageUrl);
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_webview_video;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WebView.onPause and onResume make a best-effort pause and restart of page processing
        // while the activity is in the background.
        mVideoEnabledWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoEnabledWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        mVideoEnabledWebView.destroy();
        super.onDestroy();
    }

    private void initWebSetting(WebView webView) {
        WebSettings settings = webView.getSettings();

        /**
         * 如果访问的页面中有Javascript，则webview必须设置支持Javascript。
         */
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        // JavaScript, DOM storage and file access are enabled for the loaded page, while the
        // on-screen zoom controls stay off.
        settings.setJavaScriptEnabled(true);//启用js
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true); //设置可以支持缩放
        // Together with the wide viewport below, overview mode lays the page out at its declared
        // width and zooms out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDefaultFontSize(16);
        settings.setDomStorageEnabled(true);

        //自适应屏幕
        settings.setUseWideViewPort(true);
        // NARROW_COLUMNS asks the WebView to wrap text columns to the screen width where it can.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation; the orientation itself is requested by the fullscreen
        // callback.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 当前为横屏， 在此处添加额外的处理代码
            Logger.d(TAG, " 现在是横屏");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 当前为竖屏， 在此处添加额外的处理代码
            Logger.d(TAG, " 现在是竖屏");
        }
    }

    private class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            webView.loadUrl(url);
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // The chrome client gets the first chance to handle back. Only if it returns false does
        // back step through the page history, and only when no history is left does the activity
        // close.
        if (!mWebChromeClient.onBackPressed()) {
            if (mVideoEnabledWebView.canGoBack()) {
                mVideoEnabledWebView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }

}
