package com.pelnenor.yixueshi.blog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabWidget;
import android.widget.TextView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.AppStart;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Taps and waits the blog job tests share. */
final class BlogScreens {

    static final String PASSWORD = "123456";

    private BlogScreens() {
    }

    /** Logged out, from the launcher to the main screen, then a tap on the blog tab. */
    static Activity blogTab() {
        if (PelnenorAccountManager.getImpl().isLogin()) {
            PelnenorAccountManager.getImpl().logout();
        }
        Activity main = AppStart.launchToMain();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(1).performClick();
        AppDriver.idle(300);
        return main;
    }

    /** The blog tab's "hot" feed, where the most liked and commented blog comes first. */
    static View hotFeed(Activity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(1).select();
        AppDriver.idle(300);
        return BlogFeedTest.page(main, 2);
    }

    /** Logs in from the main screen: touching the "my" tab while logged out opens the login screen. */
    static void loginFromMyTab(Activity main, String phone) {
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildTabViewAt(2).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        login(AppDriver.started(main), phone);
    }

    /** Writes a small picture file, as the photo picker would hand back. */
    static String picture(String name) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file.getPath();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void waitText(View root, String text) {
        assertTrue("not shown: " + text + " in " + AppDriver.texts(root),
                AppDriver.waitUntil(() -> find(root, text) != null, 10000));
    }

    /** Taps the text; inside a list it taps the row holding it, as a finger would. */
    static void tapText(View root, String text) {
        waitText(root, text);
        View view = find(root, text);
        View row = view;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof RecyclerView) {
            row.performClick();
        } else {
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        AppDriver.idle(100);
    }

    static void tapId(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        AppDriver.idle(100);
    }

    /** Taps an item of the sheet or dialog shown last. */
    static void tapDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        tapText(dialog.getWindow().getDecorView(), text);
    }

    /** Taps the view with the id inside the list row that shows the text. */
    static void tapInRow(View root, String text, int id) {
        waitText(root, text);
        View row = find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
        AppDriver.idle(100);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }



    /** Hands a result to the screen that asked for `request`, as the screen it started would. */
    static void answer(Activity from, Intent request, Intent data) {
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, data);
        AppDriver.idle(100);
    }

    /** Logs in with the phone and password on the login screen the app has just opened. */
    static void login(Activity loginScreen, String phone) {
        tapId(loginScreen, R.id.btn_login_pwd);
        type(loginScreen, R.id.et_username, phone);
        type(loginScreen, R.id.et_password, PASSWORD);
        tapId(loginScreen, R.id.btn_login);
        assertTrue("login failed: " + ShadowToast.getTextOfLatestToast(),
                AppDriver.waitUntil(() -> PelnenorAccountManager.getImpl().isLogin(), 10000));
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
