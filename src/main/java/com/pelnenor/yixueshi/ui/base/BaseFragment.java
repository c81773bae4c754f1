/*
 * Base fragment that binds its host to OnFragmentMessageListener on attach and records when its
 * view has been created. It reports page start and end to analytics under the inherited TAG, and
 * closes its loading dialog on stop and when its view is destroyed. It repeats the activity base's
 * toast and dialog helpers against getActivity(), with loading dialogs cancelable by default.
 */
package com.pelnenor.yixueshi.ui.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.qualedex.component.app.FrameV4Fragment;
import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.ui.dialog.CommonDialog;
import com.pelnenor.yixueshi.ui.dialog.LoadingDialog;
import com.pelnenor.yixueshi.util.AnalyticsUtils;

public abstract class BaseFragment extends FrameV4Fragment {
    /**
     * Set only when the host context implements the interface, and null otherwise, so callers must
     * check it before sending.
     */
    protected OnFragmentMessageListener mOnFragmentMessageListener;
    /**
     * Becomes true in onViewCreated and is not cleared in this class, so isViewCreated reports
     * whether a view has been created at least once.
     */
    private boolean mViewCreated;

    private LoadingDialog mLoadingDialog;

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On M and newer the binding is left to onAttach(Context); this check keeps this path from
        // binding a second time there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
    }

    protected void onAttachToContext(Context context) {
        if (context instanceof OnFragmentMessageListener) {
            mOnFragmentMessageListener = (OnFragmentMessageListener) context;//绑定上层activity
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsUtils.onPageStart(TAG);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public interface OnFragmentMessageListener {
        void onFragmentSendMessage(int msgId, String msg);
    }

    @Override
    public void onStop() {
        // The dialog is closed before the parent's onStop, and the analytics page end is recorded
        // after it.
        dismissProgressDialog();
        super.onStop();
        AnalyticsUtils.onPageEnd(TAG);
    }

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }

    /*==============================
     * 各种消息提示
     ===============================*/
    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void showToast(String msg) {
        // Toasts are dropped once the fragment is detached, and also for null or empty text.
        if (isDetached()) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils.show(getActivity(), msg);
    }

    protected void showDialogToast(int resId) {
        showDialogToast(getString(resId));
    }

    protected void showDialogToast(String content) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setContent(content);
        dialog.show();
    }

    protected void showDialogToast(String title, String content) {
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.show();
    }

    /**
     * Tells that a permission is off and offers the app's settings page.
     */
    protected void showMissingPermissionDialog(String title) {
        // Without a host activity there is nothing to build the dialog on, so the method returns
        // silently.
        if (getActivity() == null) {
            return;
        }
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(title);
        dialog.setContent("请在设置-应用-权限中开启所需权限");
        dialog.setOnPositiveClick("设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the prompt first, then opens this app's system details page through a
                // package: URI.
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(intent);
            }
        });
        dialog.show();
    }

    protected void showProgressDialog() {
        showProgressDialog("");
    }

    protected void showProgressDialog(CharSequence message) {
        // Unlike the activity base, the fragment's default dialog can be cancelled by back press
        // and by outside touch.
        showProgressDialog(message, true);
    }

    protected void showProgressDialog(CharSequence message, boolean cancelable) {
        // Skipped when there is no host activity or while it finishes; a dialog already showing is
        // left as it is.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }

        mLoadingDialog = new LoadingDialog(getActivity());
        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(cancelable);
        mLoadingDialog.show();
    }

    /**
     * 关闭进度对话框
     */
    public void dismissProgressDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public boolean isViewCreated() {
        return mViewCreated;
    }
}
