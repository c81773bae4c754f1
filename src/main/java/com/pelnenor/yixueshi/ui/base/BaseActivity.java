/*
 * Base activity that locks portrait and sets a light status bar at creation, and reports resume
 * and pause to analytics. On stop or destroy it closes any loading dialog, and destroy also passes
 * the activity to HttpRequestClient.cancel. Subclasses get toolbar overloads that all funnel into
 * one five-argument version, plus toast and dialog helpers. They also get a single tracked loading
 * dialog, which showProgressDialog creates and dismissProgressDialog closes.
 */
package com.pelnenor.yixueshi.ui.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qualedex.component.app.FrameActivity;
import com.qualedex.component.http.HttpRequestClient;
import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.dialog.CommonDialog;
import com.pelnenor.yixueshi.ui.dialog.LoadingDialog;
import com.pelnenor.yixueshi.util.AnalyticsUtils;
import com.pelnenor.yixueshi.util.StatusBarUtil;

public abstract class BaseActivity extends FrameActivity {

    /**
     * The one loading dialog this activity tracks. It is null until a dialog is first shown, and
     * again after dismissProgressDialog closes a showing one.
     */
    private LoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 禁止横竖屏切换
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 状态栏
        StatusBarUtil.setLightMode(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsUtils.onPause(this);
    }

    @Override
    protected void onStop() {
        dismissProgressDialog();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Request cancelling and dialog cleanup both run before super.onDestroy.
        HttpRequestClient.cancel(this);
        dismissProgressDialog();
        super.onDestroy();
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void startActivityAndFinish(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
        finish();
    }

    protected Toolbar setToolbarTitle(CharSequence title) {
        return setToolbarTitle(title, R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected Toolbar setToolbarTitle(CharSequence title, int res, View.OnClickListener listener) {
        return setToolbarTitle(title, res, listener, 0, null);
    }

    protected Toolbar setToolbarTitle(CharSequence title, int menuResId, Toolbar.OnMenuItemClickListener listener) {
        return setToolbarTitle(title, R.mipmap.ic_nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, menuResId, listener);
    }

    /**
     * The navigation icon and the menu are each applied only when their listener is non-null, so a
     * null skips them; e.g. menuResId 0 with a null menu listener inflates nothing.
     */
    protected Toolbar setToolbarTitle(CharSequence title, int res, View.OnClickListener listener, int menuResId, Toolbar.OnMenuItemClickListener menuListener) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar's own title is blanked first, so an empty title leaves nothing shown.
        toolbar.setTitle("");
        toolbar.setTitleTextAppearance(this, R.style.Toolbar_Title_Black);
        if (listener != null) {
            toolbar.setNavigationIcon(res);
            toolbar.setNavigationOnClickListener(listener);
        }
        if (menuListener != null) {
            toolbar.inflateMenu(menuResId);
            toolbar.setOnMenuItemClickListener(menuListener);
        }
        if (!TextUtils.isEmpty(title)) {
            // A layout with a toolbar_title TextView gets the text there; otherwise the text falls
            // back onto the toolbar's own title.
            TextView textView = (TextView) findViewById(R.id.toolbar_title);
            if (textView == null) {
                toolbar.setTitle(title);
            } else {
                textView.setText(title);
            }
        }
        return toolbar;
    }

    /*==============================
     * 各种消息提示
     ===============================*/
    protected void showToast(int resId) {
        showToast(getString(resId));
    }

    protected void showToast(String msg) {
        // Toasts are dropped while the activity is finishing, and also for null or empty text.
        if (isFinishing()) {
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

    protected void showDialogToast(String message) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(message);
        dialog.show();
    }

    protected void showDialogToast(String message, View.OnClickListener listener) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(message);
        // Only the positive button's action comes from the caller; how the dialog closes is left
        // to CommonDialog.
        dialog.setOnPositiveClick("确定", listener);
        dialog.show();
    }

    protected void showDialogToast(String title, String message, View.OnClickListener listener) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(title);
        dialog.setContent(message);
        dialog.setOnPositiveClick("确定", listener);
        dialog.show();
    }

    /**
     * Tells that a permission is off; the button opens the app's settings page.
     */
    protected void showMissingPermissionDialog(String message) {
        showDialogToast(message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's system details page, addressed by the package scheme and this
                // app's package name.
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(android.net.Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
    }

    protected void showProgressDialog() {
        showProgressDialog("");
    }

    protected void showProgressDialog(CharSequence message) {
        // The activity's default is non-cancelable, so back press and outside taps leave the
        // dialog up.
        showProgressDialog(message, false);
    }

    protected void showProgressDialog(CharSequence message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        // A dialog already on screen is kept, so a second call neither stacks a new one nor
        // updates its message.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }

        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.setMessage(message);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(cancelable);
        mLoadingDialog.show();
    }

    protected void dismissProgressDialog() {
        // Only a showing dialog is dismissed and forgotten. One that is not showing keeps its
        // reference, and the next show simply replaces it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }
}
