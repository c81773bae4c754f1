package com.pelnenor.yixueshi.buy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenor.yixueshi.AppDriver;
import com.pelnenor.yixueshi.R;
import com.qualedex.component.widget.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Taps and waits of the buying tests: shown texts, ids, toolbar menus, toasts, results. */
final class BuyScreens {

    private BuyScreens() {
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void waitText(Activity activity, String text) {
        assertTrue("not shown: " + text + " in " + AppDriver.texts(root(activity)),
                AppDriver.waitUntil(() -> find(root(activity), text) != null, 10000));
    }

    /** Taps the text (its nearest parent with a listener, as a finger would). */
    static void tapText(Activity activity, String text) {
        waitText(activity, text);
        tap(find(root(activity), text));
    }

    /** Taps a text of a dialog showing now. */
    static void tapDialog(String text) {
        assertTrue("no " + text + " in " + dialogTexts(), AppDriver.waitUntil(() -> dialogTexts().contains(text), 10000));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
            if (view != null) {
                tap(view);
                return;
            }
        }
    }

    /** The texts of the dialogs showing now. */
    static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                texts.addAll(AppDriver.texts(dialog.getWindow().getDecorView()));
            }
        }
        return texts;
    }

    /** Taps the view once it is shown (a tab's fragment may still be attaching). */
    static void tapId(Activity activity, int id) {
        assertTrue(AppDriver.waitUntil(() -> activity.findViewById(id) != null && activity.findViewById(id).isShown(), 10000));
        activity.findViewById(id).performClick();
        AppDriver.idle(100);
    }

    /** Taps row `position` of the list's data (after its headers), once it is laid out. */
    static void tapRow(Activity activity, int position) {
        XRecyclerView list = activity.findViewById(R.id.xrecycler_view);
        int at = position + list.getHeaderViewsCount();
        assertTrue(AppDriver.waitUntil(() -> list.findViewHolderForAdapterPosition(at) != null, 10000));
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        AppDriver.idle(100);
    }

    static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void menu(Activity activity, int itemId) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        AppDriver.idle(100);
    }



    /** Hands the result of a finished screen back to the one that asked for it. */
    static void returnResult(Activity from, Activity child) {
        assertTrue(AppDriver.waitUntil(child::isFinishing, 10000));
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.idle(100);
    }

    private static void tap(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        AppDriver.idle(100);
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
