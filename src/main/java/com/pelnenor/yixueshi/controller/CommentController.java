/*
 * Drives comment actions for one piece of content: an action sheet for reply, copy and, for the
 * user's own comments, delete, plus posting new comments and replies, liking, and opening the
 * reply list. setContent must set the content type and id first, since posts, reply intents and
 * every change broadcast carry them. Each network action builds an IHttpComment task whose
 * callback shows a shared loading dialog on start, hides it on finish, and on success sends a
 * comment broadcast tagged ADD, DELETE or LIKED and then calls the optional listener. init must
 * get an Activity because the dialog code casts the context.
 */
package com.pelnenor.yixueshi.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.PelnenorConstants;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpComment;
import com.pelnenor.yixueshi.model.Comment;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.comment.CommentReplyEditActivity;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.ui.dialog.LoadingDialog;
import com.pelnenor.yixueshi.util.PelnenorUtils;

/**
 * 评论 逻辑控制类
 */
public class CommentController {

    private static final String TAG = "CommentController";

    /**
     * Must be an Activity; it starts the reply screens and is cast in showProgressDialog.
     */
    private Context mContext;
    /**
     * Kept only while visible, so overlapping requests reuse one dialog.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Type and id of the content the comments belong to, stored by setContent; they stay null
     * until it is called and are then sent with posts, reply intents and broadcasts.
     */
    private String mContentType;
    private String mContentId;
    private OnActionHandleListener mOnActionHandleListener;

    private CommentController() {
    }

    public static CommentController newInstance() {
        return new CommentController();
    }

    public void init(Context context) {
        mContext = context;
    }

    public void setContent(String contentType, String contentId) {
        mContentType = contentType;
        mContentId = contentId;
    }

    // 处理评论
    public void handleComment(final Comment comment) {
        // All comments share the second-level sheet, so top-level comments and replies offer the
        // same items.
        handleLevel2Comment(comment);
    }

    // 处理二级评论
    public void handleLevel2Comment(final Comment comment) {
        ActionSheetDialog dialog = new ActionSheetDialog(mContext);
        dialog.setTitle("编辑");
        dialog.addSheetItem("回复", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                Intent intent = new Intent(mContext, CommentReplyEditActivity.class);
                // The comment is passed whole as an extra, so it must be Serializable or
                // Parcelable; the reply screen also receives the content type and id under "type"
                // and "id".
                intent.putExtra("clazz", comment);
                intent.putExtra("type", mContentType);
                intent.putExtra("id", mContentId);
                mContext.startActivity(intent);
                // The listener hears onReplay as soon as the screen is launched, not after a reply
                // is sent.
                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onReplay();
                }
            }
        });
        dialog.addSheetItem("复制文字内容", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                // copy reports success as a boolean; only a true result calls onCopy, while a
                // failure just shows a toast.
                if (PelnenorUtils.copy(mContext, comment.getContent())) {
                    ToastUtils.show(mContext, "复制成功");
                    if (mOnActionHandleListener != null) {
                        mOnActionHandleListener.onCopy();
                    }
                } else {
                    ToastUtils.show(mContext, "复制失败");
                }
            }
        });
        // The delete item is added only when the comment's author is the current user, so others
        // see just reply and copy.
        if (PelnenorUtils.isMyself(comment.getUserNo())) {
            dialog.addSheetItem("删除", new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    httpRequestDeleteComment(comment);
                }
            });
        }
        dialog.show();
    }

    // 提交评论
    public void sendComment(String content) {
        // Posting needs a login; a logged-out user is sent to the login screen and the text is
        // dropped here.
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            AppController.startLoginActivity(mContext);
            return;
        }
        httpRequestPostComment(content);
    }

    // 提交评论回复
    public void sendReplyComment(final Comment comment, String content) {
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            AppController.startLoginActivity(mContext);
            return;
        }
        httpRequestPostComment(comment, content);
    }

    // 点赞评论
    public void likedComment(final Comment comment) {
        // The login check for liking happens inside httpRequestCommentLiked rather than here.
        httpRequestCommentLiked(comment);
    }

    // 回复评论
    public void replyComment(Comment comment) {
        // Opens the full reply list for this comment with the same content type and id, with no
        // network call from this controller.
        AppController.startCommentReplyListActivity(mContext, comment, mContentType, mContentId);
    }

    // 提交评论
    private void httpRequestPostComment(String content) {
        // A top-level comment goes to the content named by setContent and is sent as a JSON POST.
        IHttpComment.PostCommentTask task = new IHttpComment.PostCommentTask(mContentType, mContentId, content);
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
                // The broadcast carries no comment for a new top-level post, while a reply passes
                // its parent comment.
                AppController.sendCommentBroadcast(mContext, null, PelnenorConstants.HandleAction.ADD, mContentType, mContentId);
                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onPost();
                }
            }
        });
        task.sendPostJson(TAG);
    }

    // 提交评论回复
    private void httpRequestPostComment(final Comment comment, String content) {
        // A reply targets the parent comment by its author's user number and its comment id; the
        // content type and id are not in this request but are used in the broadcast.
        IHttpComment.ReplyCommentTask task = new IHttpComment.ReplyCommentTask(comment.getUserNo(), comment.getCommentId(), content);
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
                AppController.sendCommentBroadcast(mContext, comment, PelnenorConstants.HandleAction.ADD, mContentType, mContentId);
                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onPost();
                }
            }
        });
        task.sendPostJson(TAG);
    }

    // 删除我的评论
    private void httpRequestDeleteComment(final Comment comment) {
        IHttpComment.DeleteCommentTask task = new IHttpComment.DeleteCommentTask(comment.getCommentId());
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
                // The deleted comment itself is broadcast with DELETE, along with the content type
                // and id.
                AppController.sendCommentBroadcast(mContext, comment, PelnenorConstants.HandleAction.DELETE, mContentType, mContentId);
                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onDelete();
                }
            }
        });
        task.sendGet(TAG);
    }

    // 点赞
    private void httpRequestCommentLiked(final Comment comment) {
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            AppController.startLoginActivity(mContext);
            return;
        }
        // Sends the desired state, the inverse of isLike; the local count changes only on success.
        IHttpComment.LikedCommentTask task = new IHttpComment.LikedCommentTask(comment.getCommentId(), !comment.isLike());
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
                // A failed like shows no toast and only hides the dialog; the later dismiss
                // attempt in onFinish does nothing once the field is null.
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(String data) {
                // Example: a liked comment with likeNum 3 becomes unliked with 2, and an unliked
                // one with 3 becomes liked with 4; the same object is then broadcast with LIKED.
                if (comment.isLike()) {
                    comment.setLike(false);
                    comment.setLikeNum(comment.getLikeNum() - 1);
                } else {
                    comment.setLikeNum(comment.getLikeNum() + 1);
                    comment.setLike(true);
                }
                AppController.sendCommentBroadcast(mContext, comment, PelnenorConstants.HandleAction.LIKED, mContentType, mContentId);
                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onLiked();
                }
            }
        });
        task.sendGet(TAG);
    }

    /**
     * Protected, so subclasses can reuse it; the finishing check avoids showing over a closing
     * Activity, and an already visible dialog is left as is.
     */
    protected void showProgressDialog() {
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
     * Nulls the field after dismissing, so the next request creates a new dialog.
     */
    protected void dismissProgressDialog() {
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
        void onCopy();

        void onDelete();

        void onLiked();

        void onReplay();

        void onPost();
    }
}
