package com.pelnenor.yixueshi.expert;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taps and waits of the expert and wallet tests. */
final class ExpertSteps {

    /** Seeded users: the expert e1 and a plain user. */
    static final String EXPERT = "13900000001";
    static final String USER = "13800000001";

    private ExpertSteps() {
    }

    /** A fresh server, the app started to its main screen. */
    static Activity start() {
        AppDriver.server();
        if (PelnenorAccountManager.getImpl().isLogin()) {
            PelnenorAccountManager.getImpl().logout();
        }
        return AppStart.launchToMain();
    }

    /** Started, signed in, on the "mine" tab, then the "expert" entry tapped: what it opened. */
    static Activity expertEntry(String phone) {
        Activity main = start();
        AppDriver.login(phone, "123456");
        // The entry acts on the account that the tab loads.
        AppDriver.mine(main);
        waitView(main, R.id.btn_reg_expert).performClick();
        return AppDriver.started(main);
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static <T extends View> T waitView(Activity activity, int id) {
        assertTrue(AppDriver.waitUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 10000));
        return activity.findViewById(id);
    }

    static void waitText(Activity activity, String text) {
        assertTrue("not shown: " + text + " in " + AppDriver.texts(root(activity)),
                AppDriver.waitUntil(() -> find(root(activity), text) != null, 10000));
    }

    static void tap(Activity activity, int id) {
        waitView(activity, id).performClick();
        AppDriver.idle(100);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) waitView(activity, id)).setText(text);
    }

    /** Taps the text (its nearest clickable parent, as a finger would). */
    static void tapText(Activity activity, String text) {
        waitText(activity, text);
        tapView(find(root(activity), text));
    }

    /** Taps a text of the dialog on top. */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", view);
        tapView(view);
    }

    private static void tapView(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle(100);
    }




    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
