package com.pelnenor.yixueshi.session;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.dialog.DialogUtils;

/**
 * 对话框管理单例类
 */
public class PelnenorDialogManager {

    /**
     * Only the last dialog shown is tracked. closeDialog() dismisses that one, and showing another
     * dismisses the first before replacing the reference.
     */
    private Dialog mDialog;

    public static final class HolderClass {
        public static final PelnenorDialogManager INSTANCE = new PelnenorDialogManager();
    }

    public static PelnenorDialogManager getImpl() {
        return HolderClass.INSTANCE;
    }

    public void showDilaog(Context context) {


    }

    public void showTipsDialog(Context context) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = DialogUtils.createSimpleOkDialog(context,
                R.string.ensure,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }, R.string.app_name,R.string.back);
        final Dialog dialog = mDialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mDialog == dialog) {
                    mDialog = null;
                }
            }
        });
        mDialog.show();
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            // Cleared after a dismiss here. A dialog closed some other way is cleared by its
            // dismiss listener.
            mDialog = null;
        }
    }
}
