/*
 * Lists replies to one comment, loaded from the server page by page, as one tab of the reply
 * screen. newInstance packs the comment id, latest flag, content type and content id into
 * arguments that initData reads back. onPullLoad passes the page number to httpRequest, which
 * fetches replies with GetReplyCommentListTask, hands the list and total to the base list fragment
 * and reports the total to the host as a "total" message. A "com.pelnenor.stage_comment" broadcast
 * triggers pullRefresh. Item clicks go through a CommentController for liking and level-2
 * handling, and avatar clicks open that user's detail screen.
 */
package com.pelnenor.yixueshi.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.controller.CommentController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpComment;
import com.pelnenor.yixueshi.model.Comment;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.ui.adapter.CommentReplyAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情-回复评论列表
 */
public class CommentReplyListFragment extends BaseListFragment<Comment> {

    private String mCommentId;
    private boolean mLatest;
    private String mContentType;
    private String mContentId;

    private CommentController mCommentController;

    public static CommentReplyListFragment newInstance(String commentId, String contentType, String contentId, boolean latest) {
        Bundle bundle = new Bundle();
        // "txt_1" and "txt_2" must match the keys initData reads.
        bundle.putString("txt_1", commentId);
        bundle.putBoolean("txt_2", latest);
        bundle.putString("type", contentType);
        bundle.putString("id", contentId);
        CommentReplyListFragment fragment = new CommentReplyListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected List<String> broadcastFilter() {
        List<String> actions = new ArrayList<String>();
        // This is the only action subscribed to, and broadcastReceiver handles only this action.
        actions.add("com.pelnenor.stage_comment");
        return actions;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.pelnenor.stage_comment":
                //刷新数据
                pullRefresh();
                break;
        }
    }

    @Override
    protected void initData() {
        mCommentId = getArguments().getString("txt_1");
        mLatest = getArguments().getBoolean("txt_2");
        mContentType = getArguments().getString("type");
        mContentId = getArguments().getString("id");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        return new CommentReplyAdapter(getActivity());
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // The pull gesture is turned off, so the list refreshes only through the broadcast
        // handler.
        recyclerView.setPullRefreshEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 20, false));
    }

    @Override
    protected void onPullLoad(int page) {
        httpRequest(page);
    }

    /**
     * load data
     */
    @Override
    protected void initLoad() {
        super.initLoad();
        mCommentController = CommentController.newInstance();
        mCommentController.setOnActionHandleListener(new CommentController.OnActionHandleListener() {
            @Override
            public void onLiked() {
                // A like changes one item, but the whole list is redrawn so that item shows its
                // new state.
                getRecyclerAdapter().notifyDataSetChanged();
            }

            @Override
            public void onCopy() {

            }

            @Override
            public void onDelete() {

            }

            @Override
            public void onPost() {

            }

            @Override
            public void onReplay() {

            }
        });
    }

    @Override
    public void onItemChildClick(View view, int position) {
        // The adapter holds Comment items, so the cast matches what httpRequest loads into it.
        Comment comment = (Comment) getRecyclerAdapter().getItem(position);
        int id = view.getId();
        if (id == R.id.btn_liked) {
            // The controller gets the activity and content before each action, as in the host
            // activity.
            mCommentController.init(getActivity());
            mCommentController.setContent(mContentType, mContentId);
            mCommentController.likedComment(comment);
        } else if (id == R.id.iv_headImg) {
            // An avatar tap opens the detail screen of the user who wrote that reply.
            AppController.startVisitorDetailActivity(getActivity(), comment.getUserNo());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        Comment comment = (Comment) getRecyclerAdapter().getItem(position);
        mCommentController.init(getActivity());
        mCommentController.setContent(mContentType, mContentId);
        // Tapping a reply row hands that reply to the controller's level-2 handling.
        mCommentController.handleLevel2Comment(comment);
    }

    /**
     * 获取评论请求
     */
    private void httpRequest(int page) {
        // mLatest chooses which of the two tab lists the server returns, and page is the page
        // number received from onPullLoad.
        IHttpComment.GetReplyCommentListTask httpTask = new IHttpComment.GetReplyCommentListTask(mCommentId, mLatest, page);
        httpTask.setCallback(new HttpResponseHandler<Group<Comment>>() {
            @Override
            public void onFailure(int code, String msg) {
                // Failures pass the server message to the base list, which keeps the current
                // items.
                setPullLoadFailure(msg);
            }

            @Override
            public void onSuccess(Group<Comment> data) {
                // With no listener attached, the total is not reported but the list still loads.
                if (mOnFragmentMessageListener != null) {
                    mOnFragmentMessageListener.onFragmentSendMessage(data.getTotalSize(), "total");
                }
                // The server's total is passed with this page's items.
                setPullLoadSuccess(data.getList(), data.getTotalSize());
            }
        });
        httpTask.sendGet(TAG);
    }
}
