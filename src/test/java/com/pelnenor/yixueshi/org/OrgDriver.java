package com.pelnenor.yixueshi.org;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;

import org.robolectric.shadows.ShadowDialog;

/** Taps and looks of the organisation and course job tests. */
final class OrgDriver {

    private OrgDriver() {
    }

    /**
     * The program's start for a job test: signed out, and no screen of an earlier test still
     * listening (the account manager and the broadcast manager are statics that outlive a test).
     */
    static Activity start() {
        if (PelnenorAccountManager.getImpl().isLogin()) {
            PelnenorAccountManager.getImpl().logout();
        }
        try {
            java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return AppStart.launchToMain();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static boolean waitText(Activity activity, String text) {
        return waitUntil(() -> AppDriver.texts(root(activity)).contains(text));
    }

    /** Like AppDriver.waitUntil, with the clock running too (the screens post delayed work). */
    static boolean waitUntil(java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                return false;
            }
            AppDriver.idle(50);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }

    static boolean shows(Activity activity, String text) {
        return AppDriver.texts(root(activity)).contains(text);
    }

    /** Taps the shown text (its nearest clickable parent, as a finger would). */
    static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + AppDriver.texts(root));
        }
        tap(view);
    }

    /** Taps the first shown view with the id. */
    static void tapId(Activity activity, int id) {
        View view = findShown(root(activity), id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        tap(view);
    }

    private static void tap(View view) {
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle(100);
    }

    /** Hands the result of a screen started for a result back to the screen that started it. */
    static void returnResult(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        AppDriver.idle(100);
    }

    /** The texts of the dialog shown last. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : String.valueOf(AppDriver.texts(dialog.getWindow().getDecorView()));
    }

    private static View findShown(View view, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findShown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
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
