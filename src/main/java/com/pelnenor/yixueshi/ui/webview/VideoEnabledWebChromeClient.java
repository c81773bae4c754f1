/*
 * Swaps a web page's full-screen video in and out. When the page shows its custom view, the view
 * is added to videoLayout, nonVideoLayout is hidden and the listener hears true. Hiding reverses
 * these steps and tells the WebView through the stored callback. onBackPressed lets the host
 * screen leave full screen first, and getVideoLoadingProgressView supplies the view shown while a
 * video loads.
 */
package com.pelnenor.yixueshi.ui.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's full-screen video in videoLayout in place of nonVideoLayout, and back again.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private View mNonVideoLayout;
    private ViewGroup mVideoLayout;
    private View mLoadingView;

    /**
     * True from onShowCustomView until onHideCustomView; it guards the hide and decides what
     * onBackPressed returns.
     */
    private boolean mIsVideoFullscreen;
    private View mVideoView;
    private CustomViewCallback mVideoViewCallback;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        mNonVideoLayout = nonVideoLayout;
        mVideoLayout = videoLayout;
        mLoadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mIsVideoFullscreen = true;
        mVideoView = view;
        mVideoViewCallback = callback;
        // INVISIBLE keeps the page's layout space while the video covers the screen.
        mNonVideoLayout.setVisibility(View.INVISIBLE);
        mVideoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoLayout.setVisibility(View.VISIBLE);
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        if (!mIsVideoFullscreen) {
            return;
        }
        mIsVideoFullscreen = false;
        mVideoLayout.setVisibility(View.INVISIBLE);
        // Removes the exact view that onShowCustomView added.
        mVideoLayout.removeView(mVideoView);
        mNonVideoLayout.setVisibility(View.VISIBLE);
        if (mVideoViewCallback != null) {
            // Tells the WebView that the custom view is gone, so the page can leave its
            // full-screen state.
            mVideoViewCallback.onCustomViewHidden();
        }
        // Cleared so nothing from the last video is kept for the next show.
        mVideoView = null;
        mVideoViewCallback = null;
        if (mToggledFullscreenCallback != null) {
            mToggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mLoadingView;
    }

    /**
     * Leaves full screen if shown; returns true when it did.
     */
    public boolean onBackPressed() {
        if (mIsVideoFullscreen) {
            // Goes through onHideCustomView, so the listener hears false just as it does when the
            // page leaves full screen on its own.
            onHideCustomView();
            return true;
        }
        return false;
    }
}
