package com.pelnenor.yixueshi.account;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;

import org.robolectric.shadows.ShadowToast;

/** Taps and looks of the account job tests. */
final class AccountSteps {

    private AccountSteps() {
    }

    /** A fresh server, nobody signed in, and the app started up to its main screen. */
    static Activity start() {
        AppDriver.server();
        if (PelnenorAccountManager.getImpl().isLogin()) {
            PelnenorAccountManager.getImpl().logout();
        }
        return AppStart.launchToMain();
    }

    /** Started, signed in as the seeded user 13800000001, on the "mine" tab of the main screen. */
    static Activity mine() {
        Activity main = start();
        AppDriver.login("13800000001", "123456");
        AppDriver.mine(main);
        return main;
    }

    /** Taps a view and returns the screen that the tap started. */
    static Activity open(Activity activity, int id) {
        tap(activity, id);
        return AppDriver.next(activity);
    }

    /** Touches the main screen's "mine" tab as a finger would; logged out, that asks for login. */
    static Activity tapMine(Activity main) {
        View tab = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2);
        // Logged out, the tab takes the touch's first event and asks for login; otherwise it's a tap.
        if (loggedIn()) {
            AppDriver.mine(main);
            return null;
        }
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idle(200);
        return AppDriver.next(main);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        AppDriver.idle(100);
    }

    /** Taps the shown text (its nearest clickable parent, as a finger would). */
    static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle(100);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for the screen's answer and returns the toast shown last. */
    static String toast(String expected) {
        AppDriver.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean loggedIn() {
        return PelnenorAccountManager.getImpl().isLogin();
    }
}
