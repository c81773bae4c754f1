/*
 * Shows one web page in a WebView, with the title and the address taken from the starting Intent's
 * extras. initData reads both extras, initActionBar puts the title on the toolbar, initView sets
 * up the WebView and the progress bar, and initLoad opens the address, so initLoad needs mWebView
 * set by initView. Back steps through the page history before it closes the screen.
 */
package com.pelnenor.yixueshi.ui.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseActivity;

/**
 * 浏览网页: title and address come in "web_title" and "web_url".
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Intent extra keys: callers put the toolbar title and the page address under these names.
     */
    public static final String EXTRA_WEB_TITLE = "web_title";
    public static final String EXTRA_WEB_URL = "web_url";

    protected String mPageTitle;
    protected String mPageUrl;

    private WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected int onBindLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData() {
        // Each value is null when the Intent lacks that extra.
        mPageTitle = getIntent().getStringExtra(EXTRA_WEB_TITLE);
        mPageUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
    }

    @Override
    protected void initActionBar() {
        setToolbarTitle(mPageTitle);
    }

    @Override
    protected void initView() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open in this same WebView and are not handed to another app; returning
                // true tells the WebView that this call took care of the load.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Progress runs from 0 to 100: the bar hides once a page reports 100 and shows
                // again at the next lower value.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    protected void initLoad() {
        mWebView.loadUrl(mPageUrl);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when there is no earlier page to return to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity's own teardown runs.
        mWebView.destroy();
        super.onDestroy();
    }
}
