/*
 * Handles following, unfollowing and forwarding for a Consultation item. Following checks login
 * and null, then sends a follow task whose type code says which way to go. Its callback shows a
 * shared loading dialog on start, hides it on finish, toasts failures, and on success flips the
 * item's follow flag and calls the optional listener. Forwarding sends the same task type with a
 * fixed code and no callback. init must receive an Activity, as the dialog code casts the context.
 */
package com.pelnenor.yixueshi.controller;

import android.app.Activity;
import android.content.Context;

import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Consultation;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.dialog.LoadingDialog;

/**
 * 资讯信息 逻辑控制类
 */
public class ConsultationController {

    private static final String TAG = "BlogController";

    private Context mContext;
    private LoadingDialog mLoadingDialog;
    private OnActionHandleListener mOnActionHandleListener;

    private ConsultationController() {
    }

    public static ConsultationController newInstance() {
        return new ConsultationController();
    }

    public void init(Context context) {
        mContext = context;
    }

    // 关注/取消关注
    public void followConsultation(Consultation consultation) {
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            AppController.startLoginActivity(mContext);
            return;
        }
        if (consultation == null) {
            return;
        }
        httpRequestFollow(consultation);
    }

    // 转发
    public void forward(String orderNumber) {
        // No login or null check here; the order number goes straight to the request.
        httpRequestConsultationForward(orderNumber);
    }

    // 关注/取消关注
    private void httpRequestFollow(final Consultation consultation) {
        // The code is picked from the state before the request: a followed item sends 2 and an
        // unfollowed one sends 1, and the flag is flipped only after success, when isFollow still
        // holds the old value.
        int type;
        if (consultation.isFollow()) {
            type = 2;
        } else {
            type = 1;
        }
        IHttpConsultation.FollowConsultationTask task = new IHttpConsultation.FollowConsultationTask(consultation.getOrderNumber(), type);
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
            public void onSuccess(String data) {
                // The listener gets no argument, so it must read the new follow state from the
                // same object.
                if (consultation.isFollow()) {
                    consultation.setFollow(false);
                } else {
                    consultation.setFollow(true);
                }
                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onFollow();
                }
            }
        });
        task.sendPost(TAG);
    }

    // 转发
    private void httpRequestConsultationForward(String orderNumber) {
        // Forwarding reuses the follow task with type 3 and sets no callback, so it shows no
        // dialog and reports neither success nor failure.
        IHttpConsultation.FollowConsultationTask task = new IHttpConsultation.FollowConsultationTask(orderNumber, 3);
        task.sendPost(TAG);
    }

    private void showProgressDialog() {
        // The cast requires mContext to be an Activity; the dialog is skipped while it is
        // finishing and is not duplicated if already shown.
        if (!((Activity) mContext).isFinishing()) {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                return;
            }
            mLoadingDialog = new LoadingDialog(mContext);
            mLoadingDialog.setMessage("");
            mLoadingDialog.setCancelable(false);
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.show();
        }
    }

    private void dismissProgressDialog() {
        // Clearing the field lets the next request build a new dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    public void setOnActionHandleListener(OnActionHandleListener listener) {
        mOnActionHandleListener = listener;
    }

    // 回调
    public interface OnActionHandleListener {
        void onFollow();
    }
}
