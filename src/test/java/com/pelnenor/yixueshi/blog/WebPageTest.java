/*
 * Opens the login screen from the third tab, follows the agreement link and checks that the web
 * screen loads the URL it was given, shows the app name in its title, and closes on back.
 */
package com.pelnenor.yixueshi.blog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service agreement opened from the login screen in the app's web page screen. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void agreementOpensInWebPage() {
        AppDriver.server();
        Activity main = BlogScreens.blogTab();
        android.widget.TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Only a touch-down (action 0) at (1,1) is dispatched; that alone opens the login screen.
        tabs.getChildTabViewAt(2).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 1, 1, 0));
        Activity login = AppDriver.started(main);
        BlogScreens.tapId(login, R.id.btn_agreement);
        WebViewActivity web = AppDriver.started(login);

        String url = web.getIntent().getStringExtra("web_url");
        assertTrue(url, url.startsWith("http"));
        // The WebView's last loaded URL must equal the web_url extra, which must begin with http,
        // covering http and https.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        BlogScreens.waitText(BlogScreens.root(web), web.getString(R.string.app_name));

        // with no page to go back to, back closes the screen
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
