/*
 * Offers static factories for the app's common dialogs: loading dialogs backed by LoadingDialog,
 * one- and two-button confirmations backed by CommonDialog, and a category picker backed by
 * WheelDialog. Overloads that take int resource ids resolve them through context.getString and
 * forward step by step to the String variant that also takes a remark. As a result, the behaviour
 * lives in just two confirmation builders. Those builders wrap the caller's listener so that a
 * click dismisses first and then calls it. Every factory returns the dialog unshown, and the
 * caller must call show().
 */
package com.pelnenor.yixueshi.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Category;
import com.pelnenor.yixueshi.ui.adapter.CategoryWheelAdapter;

import java.util.List;

public class DialogUtils {

    /**
     * Without the cancelable flag, the dialog keeps Dialog's default cancel settings.
     */
    public static Dialog createProgressDialog(Context context, String msg) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(msg);
        return dialog;
    }

    public static Dialog createProgressDialog(Context context, String msg, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // One flag controls both the back key and outside touches.
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    public static Dialog createSimpleOkDialog(final Context context, final String positiveBtn,
                                              final View.OnClickListener listener, final String title, final String content) {
        // Passes a null remark, which CommonDialog hides.
        return createSimpleOkDialog(context, positiveBtn, listener, title, content, null);
    }

    public static Dialog createSimpleOkDialog(final Context context, final int positiveBtn,
                                              final View.OnClickListener listener, final String title, final String content) {
        return createSimpleOkDialog(context, context.getString(positiveBtn), listener, title, content, null);
    }

    public static Dialog createSimpleOkDialog(final Context context, final int positiveBtn,
                                              final View.OnClickListener listener, final int title, final int content) {
        // All three ids are resolved here, so each must be a valid string resource for this
        // context.
        return createSimpleOkDialog(context, context.getString(positiveBtn), listener, context.getString(title), context.getString(content), null);
    }

    public static Dialog createSimpleOkDialog(final Context context, final int positiveBtn, final View.OnClickListener listener,
                                              final String title, final String content, final String remark) {
        return createSimpleOkDialog(context, context.getString(positiveBtn), listener, title, content, remark);
    }

    public static Dialog createSimpleOkDialog(final Context context, final String positiveBtn, final View.OnClickListener listener,
                                              final String title, final String content, final String remark) {
        // The one-argument constructor gives the ActionSheetDialog style and the initializer's
        // cancel defaults: the back key cancels, and an outside touch does not.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setRemark(remark);
        // Because the wrapper is never null, CommonDialog always applies positiveBtn as the button
        // label and routes clicks here instead of using its own dismiss-only fallback.
        dialog.setOnPositiveClick(positiveBtn, new View.OnClickListener() {
            public void onClick(View v) {
                // Dismisses before calling out, so the button closes the dialog whatever the
                // listener does; a null listener makes it a plain close button.
                dialog.dismiss();

                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return dialog;
    }

    public static Dialog createSimpleOkCancelDialog(final Context context, final int positiveBtn,
                                                    final View.OnClickListener rightListener, final int negativeBtn, final View.OnClickListener leftListener,
                                                    final String title, final String content) {
        return createSimpleOkCancelDialog(context, context.getString(positiveBtn), rightListener, context.getString(negativeBtn), leftListener, title, content, null);
    }

    public static Dialog createSimpleOkCancelDialog(final Context context, final int positiveBtn,
                                                    final View.OnClickListener rightListener, final int negativeBtn, final View.OnClickListener leftListener,
                                                    final String title, final String content, final String remark) {
        return createSimpleOkCancelDialog(context, context.getString(positiveBtn), rightListener, context.getString(negativeBtn), leftListener, title, content, remark);
    }

    public static Dialog createSimpleOkCancelDialog(final Context context, final String positiveBtn,
                                                    final View.OnClickListener rightListener, final String negativeBtn, final View.OnClickListener leftListener,
                                                    final int title, final int content) {
        // Resolves only the title and content, then goes through the seven-argument String
        // overload, which adds a null remark.
        return createSimpleOkCancelDialog(context, positiveBtn, rightListener, negativeBtn, leftListener, context.getString(title), context.getString(content));
    }

    public static Dialog createSimpleOkCancelDialog(final Context context, final int positiveBtn,
                                                    final View.OnClickListener rightListener, final int negativeBtn, final View.OnClickListener leftListener,
                                                    final int title, final int content) {
        return createSimpleOkCancelDialog(context, context.getString(positiveBtn), rightListener, context.getString(negativeBtn), leftListener, context.getString(title), context.getString(content), null);
    }

    public static Dialog createSimpleOkCancelDialog(final Context context, final String positiveBtn,
                                                    final View.OnClickListener rightListener, final String negativeBtn, final View.OnClickListener leftListener,
                                                    final String title, final String content) {
        return createSimpleOkCancelDialog(context, positiveBtn, rightListener, negativeBtn, leftListener, title, content, null);
    }

    /**
     * positiveBtn and rightListener drive the positive button, while negativeBtn and leftListener
     * drive the negative one.
     */
    public static Dialog createSimpleOkCancelDialog(final Context context, final String positiveBtn,
                                                    final View.OnClickListener rightListener, final String negativeBtn, final View.OnClickListener leftListener,
                                                    final String title, final String content, final String remark) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setRemark(remark);
        dialog.setOnPositiveClick(positiveBtn, new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                if (rightListener != null) {
                    rightListener.onClick(v);
                }
            }
        });
        // The wrapper makes the negative listener non-null, so the negative button is always
        // visible in these dialogs, even when leftListener is null.
        dialog.setOnNegativeClick(negativeBtn, new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                if (leftListener != null) {
                    leftListener.onClick(v);
                }
            }
        });
        return dialog;
    }

    public static WheelDialog createCategoryWheelDialog(Context context, String title, List<Category> categories) {
        // Gray text at size 18 on the shared adapter_wheelview_item layout, with each label placed
        // in its tv_title view.
        CategoryWheelAdapter wheelAdapter = new CategoryWheelAdapter(context, categories);
        wheelAdapter.setTextColor(context.getResources().getColor(R.color.gray));
        wheelAdapter.setTextSize(18);
        wheelAdapter.setItemResource(R.layout.adapter_wheelview_item);
        wheelAdapter.setItemTextResource(R.id.tv_title);

        // The title and the styled adapter are set on a fresh WheelDialog; the categories reach
        // the adapter as given.
        WheelDialog dialog = new WheelDialog(context);
        dialog.setTitle(title);
        dialog.setWheelAdapter(wheelAdapter);
        return dialog;
    }
}
