/*
 * Runs the actions a user takes on a single Blog post: a delete sheet for the user's own post,
 * like and unlike, and forwarding. Each public entry point checks its input (and, for liking, the
 * login state) and hands off to a private method that builds an IHttpBlog task. The task's
 * callback shows a shared non-cancelable LoadingDialog in onStart, hides it in onFinish, toasts
 * the error text on failure, and on success updates the post, broadcasts the change and tells the
 * optional listener. init must be called with an Activity before any action, because the dialog
 * code casts mContext to Activity.
 */
package com.pelnenor.yixueshi.controller;

import android.app.Activity;
import android.content.Context;

import com.qualedex.component.utils.ToastUtils;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpBlog;
import com.pelnenor.yixueshi.model.Blog;
import com.pelnenor.yixueshi.session.PelnenorAccountManager;
import com.pelnenor.yixueshi.ui.dialog.ActionSheetDialog;
import com.pelnenor.yixueshi.ui.dialog.LoadingDialog;
import com.pelnenor.yixueshi.util.PelnenorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态 逻辑控制类
 */
public class BlogController {

    private static final String TAG = "BlogController";

    /**
     * Set by init and used for dialogs, toasts, broadcasts and starting the login screen; it must
     * be an Activity because showProgressDialog casts it.
     */
    private Context mContext;
    /**
     * The one loading dialog for this controller; it is non-null only while shown, so a request
     * that starts while it is up reuses it instead of stacking another.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Optional; every callback path checks it for null, so leaving it unset only skips the
     * notifications.
     */
    private OnActionHandleListener mOnActionHandleListener;

    private BlogController() {
    }

    /**
     * The constructor is private, so each caller gets its own controller from here and must call
     * init before use.
     */
    public static BlogController newInstance() {
        return new BlogController();
    }

    public void init(Context context) {
        mContext = context;
    }

    // 处理我的动态
    public void handleMyBlog(final Blog blog) {
        if (blog == null) {
            return;
        }
        // The sheet has a single delete item, and choosing it sends the delete request at once,
        // with no further confirmation step in this code.
        ActionSheetDialog dialog = new ActionSheetDialog(mContext);
        dialog.setTitle("编辑");
        dialog.addSheetItem("删除", new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                httpRequestBlogDelete(blog.getId());
            }
        });
        dialog.show();
    }

    // 点赞/取消点赞
    public void liked(Blog blog) {
        // Login is checked before the null check, so a logged-out user is sent to login even when
        // blog is null.
        if (!PelnenorAccountManager.getImpl().isLogin()) {
            AppController.startLoginActivity(mContext);
            return;
        }
        if (blog == null) {
            return;
        }
        httpRequestBlogLiked(blog);
    }

    // 转发
    public void forward(Blog blog) {
        if (blog == null) {
            return;
        }
        httpRequestBlogForward(blog);
    }

    // 删除我的动态
    private void httpRequestBlogDelete(final String blogId) {
        IHttpBlog.DeleteTask task = new IHttpBlog.DeleteTask(blogId);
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
                // The broadcast carries no post here, while the like path sends the updated post
                // object.
                AppController.sendBlogBroadcast(mContext, null);
                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onDelete();
                }
            }
        });
        task.sendGet(TAG);
    }

    // 点赞/取消点赞
    private void httpRequestBlogLiked(final Blog blog) {
        // The request carries the state wanted after the toggle, the opposite of the current
        // isLike; for example a liked post sends false.
        IHttpBlog.LikedTask task = new IHttpBlog.LikedTask(blog.getId(), !blog.isLike());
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
                // The local post changes only after the server confirms, and isLike still holds
                // the pre-request state, so it picks the branch: a liked post with likeNum 5
                // becomes unliked with 4, and the first entry in the like list whose user is the
                // current user is removed.
                if (blog.isLike()) {
                    blog.setLikeNum(blog.getLikeNum() - 1);
                    blog.setLike(false);
                    List<Blog.LikeUserListBean> beanList = blog.getLikeUserList();
                    if (beanList != null && beanList.size() > 0) {
                        for (int i = 0; i < beanList.size(); i++) {
                            if (PelnenorUtils.isMyself(beanList.get(i).getUserNo())) {
                                beanList.remove(i);
                                break;
                            }
                        }
                    }
                } else {
                    // For a new like the count goes up by one and a bean with the current user's
                    // number and avatar is appended, creating and attaching the list if the post
                    // had none, so the post shows the user without a reload.
                    blog.setLikeNum(blog.getLikeNum() + 1);
                    blog.setLike(true);
                    List<Blog.LikeUserListBean> beanList = blog.getLikeUserList();
                    if (beanList == null) {
                        beanList = new ArrayList<Blog.LikeUserListBean>();
                        blog.setLikeUserList(beanList);
                    }
                    Blog.LikeUserListBean bean = new Blog.LikeUserListBean();
                    bean.setUserNo(PelnenorAccountManager.getImpl().getUser().getUserNo());
                    bean.setHeadImg(PelnenorAccountManager.getImpl().getUser().getHeadImg());
                    beanList.add(bean);
                }
                // Receivers get the same mutated post object after the change.
                AppController.sendBlogBroadcast(mContext, blog);
                if (mOnActionHandleListener != null) {
                    mOnActionHandleListener.onLiked();
                }
            }
        });
        task.sendGet(TAG);
    }

    // 转发
    private void httpRequestBlogForward(Blog blog) {
        // No callback is set, so forwarding shows no dialog, reports no error and tells no
        // listener.
        IHttpBlog.ForwardTask task = new IHttpBlog.ForwardTask(blog.getId());
        task.sendGet(TAG);
    }

    private void showProgressDialog() {
        // The dialog is skipped when the Activity is finishing, since a dialog cannot be shown for
        // a closing window.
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
        // The field is cleared after dismissing so the next showProgressDialog builds a fresh
        // dialog.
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
        void onDelete();

        void onLiked();
    }
}
