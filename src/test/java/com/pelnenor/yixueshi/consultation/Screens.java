package com.pelnenor.yixueshi.consultation;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taps and waits the consultation tests share: find a shown text or view, tap it, read toasts. */
final class Screens {

    /** Seeded users (stubs/server/data/users.json): an asker and an expert. */
    static final String ASKER = "13800000001";
    static final String EXPERT = "13900000001";
    static final String PASSWORD = "123456";

    private Screens() {
    }

    /** A fresh server, nobody signed in, and the app started up to its main screen. */
    static Activity start() {
        AppDriver.server();
        if (PelnenorAccountManager.getImpl().isLogin()) {
            PelnenorAccountManager.getImpl().logout();
        }
        return AppStart.launchToMain();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until the text is shown, scrolling lists down meanwhile as a finger would. */
    static void waitText(Activity activity, String text) {
        assertTrue("not shown: " + text + " in " + AppDriver.texts(root(activity)),
                AppDriver.waitUntil(() -> find(root(activity), text) != null || scroll(root(activity)), 10000)
                        && find(root(activity), text) != null);
    }

    private static boolean scroll(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            view.scrollBy(0, 100);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scroll(((ViewGroup) view).getChildAt(i));
            }
        }
        return false;
    }

    static <T extends View> T waitView(Activity activity, int id) {
        assertTrue(AppDriver.waitUntil(() -> {
            View view = activity.findViewById(id);
            return view != null && view.isShown();
        }, 10000));
        return activity.findViewById(id);
    }

    /** Taps the text, or the nearest row or control holding it, as a finger would. */
    static void tapText(Activity activity, String text) {
        waitText(activity, text);
        tap(find(root(activity), text));
    }

    /** Taps a text of the dialog on top. */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", view);
        tap(view);
    }

    private static void tap(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View
                && !(target.getParent() instanceof RecyclerView)) {
            target = (View) target.getParent();
        }
        target.performClick();
        AppDriver.idle(100);
    }

    /** Hands the result of a screen that has finished back to the one that asked for it. */
    static void returnResult(Activity from, Activity child) {
        assertTrue(AppDriver.waitUntil(child::isFinishing, 10000));
        ShadowActivity result = shadowOf(child);
        shadowOf(from).receiveResult(child.getIntent(), result.getResultCode(), result.getResultIntent());
        AppDriver.idle(100);
    }

    /** Taps the main screen's "mine" tab as a finger would; returns the login screen if it asked for one. */
    static Activity tapMine(Activity main) {
        View tab = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2);
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        AppDriver.idle(200);
        Activity login = AppDriver.next(main, 0);
        if (login == null) {
            AppDriver.mine(main);
        }
        return login;
    }

    /** Signs in with a password on the login screen the app opened, and waits until it closes. */
    static void login(Activity login, String username, String password) {
        waitView(login, R.id.btn_login_pwd).performClick();
        AppDriver.idle(100);
        ((EditText) waitView(login, R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        assertTrue("login failed: " + ShadowToast.getTextOfLatestToast(), AppDriver.waitUntil(login::isFinishing, 10000));
        AppDriver.idle(500);
    }

    /** The list row showing the text. */
    static View row(Activity activity, String text) {
        waitText(activity, text);
        View row = find(root(activity), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Types into the first text block of the rich editor on screen. */
    static void typeRich(Activity activity, String text) {
        EditText edit = firstEdit(waitView(activity, R.id.rich_edit_content));
        assertNotNull(edit);
        // typed, not set: the editor listens to edits only
        edit.requestFocus();
        edit.setSelection(edit.length());
        edit.getText().replace(0, edit.length(), text);
        AppDriver.idle(100);
    }

    private static EditText firstEdit(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }




    static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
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
