/*
 * Shows or hides the soft keyboard for a view through InputMethodManager. Both methods do nothing
 * when that service is unavailable.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers for the rich editor.
 */
public class RichEditHelper {

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focuses the view first, because the keyboard is shown for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Hides the keyboard of the window the view is attached to; a null view is skipped.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
