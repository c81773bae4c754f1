/*
 * Sends a follow or unfollow request for a user, first sending logged-out users to login. While
 * the request runs it shows a non-cancelable loading dialog; on success it toasts, notifies the
 * optional listener and broadcasts the new follow state through AppController. Callers get an
 * instance from newInstance and call init with an Activity before followUser, because mContext
 * serves login, toasts and the dialog, and showProgressDialog casts it to Activity.
 */
package com.pelnenor.yixueshi.controller;

import android.app.Activity;
import android.content.Context;

import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.http.base.BaseTask;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpAccount;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.dialog.LoadingDialog;

public class UserFollowController {

    /**
     * Tag passed to sendGet for this controller's requests.
     */
    private static final String TAG = "UserFollowController";

    private Context mContext;

    private LoadingDialog mLoadingDialog;

    private OnActionHandleListener mOnActionHandleListener;

    public interface OnActionHandleListener {

        void onFollow();
    }

    private UserFollowController() {

    }

    public static UserFollowController newInstance() {
        return new UserFollowController();
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public void followUser(String userNo, boolean follow) {
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            AppController.startLoginActivity(mContext);
            return;
        }

        httpRequestFollow(userNo, follow);
    }

    /**
     * 关注
     *
     * @param userNo
     * @param follow true 将执行取关操作
     */
    private void httpRequestFollow(final String userNo, final boolean follow) {
        BaseTask<String> task = null;
        // true sends UnFollowTask and false sends FollowTask, so the flag tells the state before
        // the request rather than the action wanted.
        if (follow) {
            task = new IHttpAccount.UnFollowTask(userNo);
        } else {
            task = new IHttpAccount.FollowTask(userNo);
        }
        task.setCallback(new HttpResponseHandler<String>() {

            @Override
            public void onStart() {
                super.onStart();
                showProgressDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                ToastUtils.show(mContext, error);
            }

            @Override
            public void onSuccess(String response) {
                if (follow) {
                    ToastUtils.show(mContext, "取消成功");
                } else {
                    ToastUtils.show(mContext, "关注成功");
                }

                // Fires after both follow and unfollow, whatever the method name suggests.
                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onFollow();
                }
                // Broadcasts the state after the request: follow=true, where an unfollow was sent,
                // broadcasts false.
                AppController.sendFollowUserBroadcast(mContext, userNo, !follow);
            }
        });
        task.sendGet(TAG);
    }

    /**
     * show progress dialog
     */
    private void showProgressDialog() {
        // mContext must be an Activity here; once it is finishing no dialog is shown.
        if (((Activity) mContext).isFinishing()) {
            return;
        }

        // An already visible dialog is reused, so overlapping requests share one, and the first to
        // finish dismisses it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            return;
        }

        mLoadingDialog = new LoadingDialog(mContext);
        mLoadingDialog.setMessage("");
        mLoadingDialog.setCancelable(Boolean.FALSE);
        mLoadingDialog.setCanceledOnTouchOutside(Boolean.FALSE);

        mLoadingDialog.show();
    }

    /**
     * dismiss progress dialog
     */
    private void dismissProgressDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            // Clearing the field lets the next show build a fresh dialog.
            mLoadingDialog = null;
        }
    }

    public void setOnActionHandleListener(OnActionHandleListener onActionHandleListener) {
        this.mOnActionHandleListener = onActionHandleListener;
    }
}
