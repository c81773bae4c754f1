package com.pelnenor.yixueshi.people;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;

import org.robolectric.shadows.ShadowToast;

/** Taps and looks of the people, messages and share job tests. */
final class PeopleSteps {

    private PeopleSteps() {
    }

    /** Fresh server, the app started to its main screen, signed in as u1 when asked, on "mine". */
    static Activity mine(boolean login) {
        AppDriver.server();
        if (PelnenorAccountManager.getImpl().isLogin()) {
            PelnenorAccountManager.getImpl().logout();
        }
        Activity main = AppStart.launchToMain();
        if (login) {
            signIn(main);
        }
        return main;
    }

    /** Signs in as the seeded user u1 and opens the main screen's "mine" tab. */
    static void signIn(Activity main) {
        AppDriver.login("13800000001", "123456");
        AppDriver.mine(main);
    }

    static Activity open(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        AppDriver.idle(100);
        return AppDriver.next(activity);
    }

    /** Waits until the text shows under the activity's window. */
    static void waitText(Activity activity, String text) {
        assertTrue(text, AppDriver.waitUntil(() -> find(activity.getWindow().getDecorView(), text) != null, 8000));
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

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    static String toast(String expected) {
        AppDriver.waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
        return ShadowToast.getTextOfLatestToast();
    }
}
