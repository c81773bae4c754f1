/*
 * Runs the per-item actions of the consultation Q&A screens: deleting your own question or answer
 * through an action sheet, supporting or opposing an answer, following a question, and forwarding
 * either. Each action posts an HTTP task tagged with TAG. On success it sends an app broadcast
 * with a Question or Answer holding the id and new state, then calls the optional
 * OnActionHandleListener. init must be given an Activity context before any action, since dialogs
 * are built from it and showProgressDialog casts it to Activity. All requests share one loading
 * dialog, shown on start and dismissed on finish.
 */
package com.pelnenor.yixueshi.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpConsultation;
import com.pelnenor.yixueshi.model.Answer;
import com.pelnenor.yixueshi.model.ConsultationQA;
import com.pelnenor.yixueshi.model.Question;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.ui.dialog.LoadingDialog;

/**
 * Instances come only from newInstance because the constructor is private; the caller then calls
 * init and, if it wants callbacks, setOnActionHandleListener.
 */
public class ConsultationQAController {

    /**
     * Passed to sendPost in every request so the HTTP layer can tag the calls from this
     * controller.
     */
    private static final String TAG = "ConsultationQAController";

    private OnActionHandleListener mOnActionHandleListener;
    /**
     * The loading dialog shared by all requests; it is non-null only while a dialog is showing,
     * because dismissProgressDialog resets it to null.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Stays null until init is called; it must be an Activity, or the cast in showProgressDialog
     * throws.
     */
    private Context mContext;

    private ConsultationQAController() {
    }

    public static ConsultationQAController newInstance() {
        return new ConsultationQAController();
    }

    public void init(Context context) {
        mContext = context;
    }

    public void setOnActionHandleListener(OnActionHandleListener listener) {
        mOnActionHandleListener = listener;
    }

    /**
     * A null or empty id does nothing; otherwise a sheet with one delete item is shown, and the
     * delete request is sent only when that item is tapped, whatever its index.
     */
    public void handleMyAnswer(final String answerId) {
        if (TextUtils.isEmpty(answerId)) {
            return;
        }

        ActionSheetDialog dialog = new ActionSheetDialog(mContext);
        dialog.setTitle("编辑");
        dialog.addSheetItem("删除", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                httpRequestDeleteAnswer(answerId);
            }
        });
        dialog.show();
    }

    /**
     * Mirrors handleMyAnswer for questions: nothing is sent until the sheet's delete item is
     * tapped.
     */
    public void handleMyQuestion(final String problemId) {
        if (TextUtils.isEmpty(problemId)) {
            return;
        }

        ActionSheetDialog dialog = new ActionSheetDialog(mContext);
        dialog.setTitle("编辑");
        dialog.addSheetItem("删除", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                httpRequestDeleteQuestion(problemId);
            }
        });
        dialog.show();
    }

    /**
     * The login check comes before the null check, so a logged-out user is sent to login even when
     * item is null. A current state of 1 sends an undo; 0 or 2 sends a support. The local counts
     * change only after the server succeeds.
     */
    public void supportAnswer(ConsultationQA item) {
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            AppController.startLoginActivity(mContext);
            return;
        }

        if (item == null) {
            return;
        }

        // 0 无操作 1 支持 2 反对
        if (item.getSupportOrOpposition() == 1) {
            httpRequestAnswerOperation(item, "UN_SUPPORT_ANSWER");
        } else {
            httpRequestAnswerOperation(item, "SUPPORT_ANSWER");
        }
    }

    /**
     * Mirror of supportAnswer: a current state of 2 undoes the opposition, while 0 or 1 sends an
     * oppose.
     */
    public void opposeAnswer(ConsultationQA item) {
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            AppController.startLoginActivity(mContext);
            return;
        }

        if (item == null) {
            return;
        }

        // 0 无操作 1 支持 2 反对
        if (item.getSupportOrOpposition() == 2) {
            httpRequestAnswerOperation(item, "UN_OPPOSE_ANSWER");
        } else {
            httpRequestAnswerOperation(item, "OPPOSE_ANSWER");
        }
    }

    /**
     * isFollow is the question's current state, not the wanted one; only login is checked before
     * the request goes out.
     */
    public void followQuestion(String problemId, boolean isFollow) {
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            AppController.startLoginActivity(mContext);
            return;
        }

        httpRequestFollowQuestion(problemId, isFollow);
    }

    /**
     * Sends the request without a callback and broadcasts FORWARD at once, without waiting for the
     * server, so no loading dialog appears and failures are not reported.
     */
    public void forwardAnswer(String answerId) {
        new IHttpConsultation.AnswerOperationTask(answerId, "FORWARD_ANSWER").sendPost(TAG);

        Answer answer = new Answer();
        answer.setAnswerId(answerId);
        AppController.sendConsultationAnswerBroadcast(mContext, answer, PelnenorConstants.HandleAction.FORWARD);
    }

    /**
     * Same fire-and-forget pattern as forwardAnswer, applied to a question id.
     */
    public void forwardQuestion(String problemId) {
        new IHttpConsultation.FollowOrDeleteOrForwardProblemTask(problemId, "FORWARD_QUESTION").sendPost(TAG);

        Question question = new Question();
        question.setProblemId(problemId);
        AppController.sendConsultationQuestionBroadcast(mContext, question, PelnenorConstants.HandleAction.FORWARD);
    }

    private void httpRequestFollowQuestion(final String problemId, final boolean isFollow) {
        // A followed question (isFollow true) gets UN_ATTENTION_QUESTION; an unfollowed one gets
        // ATTENTION_QUESTION.
        String action = isFollow ? "UN_ATTENTION_QUESTION" : "ATTENTION_QUESTION";
        IHttpConsultation.FollowOrDeleteOrForwardProblemTask http = new IHttpConsultation.FollowOrDeleteOrForwardProblemTask(problemId, action);
        http.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int errorNo, String strMsg) {
                // On failure only the server message is shown; nothing is broadcast and the
                // listener is not called.
                ToastUtils.show(mContext, strMsg);
            }

            @Override
            public void onSuccess(String content) {
                Question question = new Question();
                question.setProblemId(problemId);
                // The broadcast state is the inverse of the old one: for example, isFollow true
                // leads to follow false.
                question.setFollow(!isFollow);
                AppController.sendConsultationQuestionBroadcast(mContext, question, PelnenorConstants.HandleAction.FOLLOW);

                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onQuestionFollow();
                }
            }
        });
        http.sendPost(TAG);
    }

    /**
     * On success, qa is updated in place so the caller's list item shows the new counts without
     * reloading.
     */
    private void httpRequestAnswerOperation(final ConsultationQA qa, final String actionType) {
        IHttpConsultation.AnswerOperationTask http = new IHttpConsultation.AnswerOperationTask(qa.getAnswerId(), actionType);
        http.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int errorNo, String strMsg) {
                ToastUtils.show(mContext, strMsg);
            }

            @Override
            public void onSuccess(String content) {
                switch (actionType) {
                    case "SUPPORT_ANSWER":
                        // Switching sides moves one vote: with state 2, supportNum 5 and opposeNum
                        // 3, a support leaves opposeNum 2, supportNum 6 and state 1.
                        if (qa.getSupportOrOpposition() == 2) {
                            qa.setOpposeNum(qa.getOpposeNum() - 1);
                        }
                        qa.setSupportNum(qa.getSupportNum() + 1);
                        qa.setSupportOrOpposition(1);
                        break;
                    case "UN_SUPPORT_ANSWER":
                        // UN_SUPPORT_ANSWER is only sent while the state is 1, so this decrement
                        // takes back that earlier support.
                        qa.setSupportNum(qa.getSupportNum() - 1);
                        qa.setSupportOrOpposition(0);
                        break;
                    case "OPPOSE_ANSWER":
                        // Mirror of the support case: with state 1, supportNum 4 and opposeNum 0,
                        // an oppose leaves supportNum 3, opposeNum 1 and state 2.
                        if (qa.getSupportOrOpposition() == 1) {
                            qa.setSupportNum(qa.getSupportNum() - 1);
                        }
                        qa.setOpposeNum(qa.getOpposeNum() + 1);
                        qa.setSupportOrOpposition(2);
                        break;
                    case "UN_OPPOSE_ANSWER":
                        qa.setOpposeNum(qa.getOpposeNum() - 1);
                        qa.setSupportOrOpposition(0);
                        break;
                    default:
                        break;
                }

                // The broadcast carries the id, the state and supportNum but not opposeNum, and
                // uses the SUPPORT action for all four operations.
                Answer answer = new Answer();
                answer.setAnswerId(qa.getAnswerId());
                answer.setSupportOrOpposition(qa.getSupportOrOpposition());
                answer.setSupportNum(qa.getSupportNum());
                AppController.sendConsultationAnswerBroadcast(mContext, answer, PelnenorConstants.HandleAction.SUPPORT);

                // onAnswerSupport is called for oppose and undo operations as well.
                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onAnswerSupport();
                }
            }
        });
        http.sendPost(TAG);
    }

    private void httpRequestDeleteQuestion(final String problemId) {
        // Reached only from the delete item of the sheet shown by handleMyQuestion.
        IHttpConsultation.FollowOrDeleteOrForwardProblemTask http = new IHttpConsultation.FollowOrDeleteOrForwardProblemTask(problemId, "DELETE_QUESTION");
        http.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int errorNo, String strMsg) {
                ToastUtils.show(mContext, strMsg);
            }

            @Override
            public void onSuccess(String content) {
                // 发送删除问题广播
                Question question = new Question();
                // Receivers get only the id, which is enough to find and remove the deleted
                // question.
                question.setProblemId(problemId);
                AppController.sendConsultationQuestionBroadcast(mContext, question, PelnenorConstants.HandleAction.DELETE);

                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onQuestionDelete();
                }
            }
        });
        http.sendPost(TAG);
    }

    private void httpRequestDeleteAnswer(final String answerId) {
        // Reached only from the delete item of the sheet shown by handleMyAnswer.
        IHttpConsultation.AnswerOperationTask http = new IHttpConsultation.AnswerOperationTask(answerId, "DELETE_ANSWER");
        http.setCallback(new HttpResponseHandler<String>() {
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
            public void onFailure(int errorNo, String strMsg) {
                ToastUtils.show(mContext, strMsg);
            }

            @Override
            public void onSuccess(String content) {
                // 发送删除回答广播
                Answer answer = new Answer();
                answer.setAnswerId(answerId);
                AppController.sendConsultationAnswerBroadcast(mContext, answer, PelnenorConstants.HandleAction.DELETE);

                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onAnswerDelete();
                }
            }
        });
        http.sendPost(TAG);
    }

    /**
     * Does nothing while the Activity is finishing. If a dialog is already showing, that dialog is
     * reused, so overlapping requests share one dialog and the first to finish dismisses it. Back
     * presses and outside touches cannot close it, so it stays up until onFinish.
     */
    private void showProgressDialog() {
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

    /**
     * The field is cleared only when the dialog was showing; a dialog that was already hidden
     * stays referenced until showProgressDialog replaces it.
     */
    private void dismissProgressDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            }
        }
    }

    /**
     * Callbacks run after a successful request and its broadcast; the listener is optional, and
     * every call site checks it for null.
     */
    public interface OnActionHandleListener {
        void onQuestionFollow();

        void onQuestionDelete();

        void onAnswerSupport();

        void onAnswerOppose();

        void onAnswerDelete();
    }
}
