/*
 * Shows one web page. newInstance stores the address under WebViewActivity.EXTRA_WEB_URL, and
 * initData reads it back. initView turns on JavaScript and DOM storage, and initLoad loads the
 * page. The WebView is destroyed together with the fragment's view.
 */
package com.pelnenor.yixueshi.ui.webview;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.base.BaseFragment;

/**
 * One web page inside a pager or screen; the address comes in the "web_url" argument.
 */
public class WebFragment extends BaseFragment {

    private String mPageUrl;
    private WebView mWebView;

    /**
     * Create the fragment through this method, because initData reads the argument it stores.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(WebViewActivity.EXTRA_WEB_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int onBindLayoutResId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initData() {
        mPageUrl = getArguments().getString(WebViewActivity.EXTRA_WEB_URL);
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initLoad() {
        mWebView.loadUrl(mPageUrl);
    }

    @Override
    public void onDestroyView() {
        // The WebView is destroyed when the view goes, since it belongs to the view that initView
        // set up.
        mWebView.destroy();
        super.onDestroyView();
    }
}
