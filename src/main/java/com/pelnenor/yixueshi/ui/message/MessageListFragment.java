/*
 * Lists one group of messages in a pull-to-refresh list and opens the related screen when a
 * message is tapped. newInstance stores the group code in the arguments, initData copies it to
 * mGroup, and each page load sends it with the page number to GetMessageList, handing the list and
 * total size back to the base list fragment. Tapping an item sends a mark-read request and, on
 * success, flags that message read and redraws the list. refreshMsgAllRead lets the hosting
 * activity show every message read after a mark-all request.
 */
package com.pelnenor.yixueshi.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.qualedex.component.widget.recyclerview.LinearItemDecoration;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.XRecyclerView;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.controller.AppController;
import com.pelnenor.yixueshi.http.base.HttpResponseHandler;
import com.pelnenor.yixueshi.http.task.IHttpMessage;
import com.pelnenor.yixueshi.model.Group;
import com.pelnenor.yixueshi.model.Message;
import com.pelnenor.yixueshi.ui.adapter.MessageAdapter;
import com.pelnenor.yixueshi.ui.base.BaseListFragment;

import java.util.List;

/**
 * 消息界面
 */
public class MessageListFragment extends BaseListFragment<Message> {

    /**
     * Group code such as "ALL" or "SYS", fixed by newInstance; it is sent with every list request.
     */
    private String mGroup;

    private MessageAdapter mMessageAdapter;

    public static MessageListFragment newInstance(String text) {
        Bundle bundle = new Bundle();
        bundle.putString("txt", text);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initData() {
        mGroup = getArguments().getString("txt");
    }

    @Override
    protected RecyclerViewAdapter onCreateAdapter() {
        // Kept in a field so read-state changes can redraw the list directly.
        mMessageAdapter = new MessageAdapter(getActivity());
        return mMessageAdapter;
    }

    @Override
    protected void onInitXRecyclerView(XRecyclerView recyclerView) {
        super.onInitXRecyclerView(recyclerView);
        // Enables pull-to-refresh; page loads arrive through onPullLoad.
        recyclerView.setPullRefreshEnable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new LinearItemDecoration(getActivity(), 1, 8, true, 1));
    }

    @Override
    protected void onPullLoad(int page) {
        // The base fragment supplies the page number; this only forwards it to the request.
        httpRequest(page);
    }

    @Override
    protected List<String> broadcastFilter() {
        return null;
    }

    @Override
    protected void broadcastReceiver(Context context, Intent intent) {

    }

    @Override
    public void onItemClick(View view, int position) {
        Message item = (Message) getRecyclerAdapter().getItem(position);
        // The read request is sent before navigating and runs asynchronously, so the next screen
        // opens without waiting for it.
        httpRequestRead(item);
        // 跳转
        switch (item.getGroup()) {
            case "SYS":// 系统消息
                // Only the ACTIVITY and SYS sources navigate; any other SYS source just sends the
                // read request.
                if (TextUtils.equals(item.getSource(), "ACTIVITY")) {// 活动消息
                    AppController.startWebActivity(getActivity(), R.string.app_name, item.getContent());
                } else if (TextUtils.equals(item.getSource(), "SYS")) {// 订单消息
                    AppController.startOrderDetailActivity(getActivity(), item.getContent());
                }
                break;
            case "CONSUL":// 咨询
                AppController.startConsultationDetailActivity(getActivity(), item.getContent());
                break;
            case "COURSE":// 课程
                AppController.startOrderDetailActivity(getActivity(), item.getContent());
                break;
            case "AQ":// 医学问答
                // ANSWER and COMMENT open the same detail screen with an empty first argument;
                // INVITATION and any other source open the all-answers screen.
                if (TextUtils.equals(item.getSource(), "ANSWER")) {// 回答
                    AppController.startConsultationQADetailActivity(getActivity(), "", item.getContent());
                } else if (TextUtils.equals(item.getSource(), "COMMENT")) {// 评论
                    AppController.startConsultationQADetailActivity(getActivity(), "", item.getContent());
                } else if (TextUtils.equals(item.getSource(), "INVITATION")) {// 邀请
                    AppController.startConsultationQAAllAActivity(getActivity(), item.getContent());
                } else {
                    AppController.startConsultationQAAllAActivity(getActivity(), item.getContent());
                }
                break;
            case "BLOG":// 博客
                AppController.startBlogDetailActivity(getActivity(), item.getContent());
                break;
        }
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    public void refreshMsgAllRead() {
        // The adapter exists only after onCreateAdapter, so an earlier call does nothing.
        if (mMessageAdapter != null) {
            mMessageAdapter.refreshRead();
        }
    }

    private void httpRequest(int page) {
        IHttpMessage.GetMessageList httpRequest = new IHttpMessage.GetMessageList(mGroup, page);
        httpRequest.setCallback(new HttpResponseHandler<Group<Message>>() {
            @Override
            public void onFailure(int code, String message) {
                setPullLoadFailure(message);
            }

            @Override
            public void onSuccess(Group<Message> group) {
                setPullLoadSuccess(group.getList(), group.getTotalSize());
            }
        });
        httpRequest.sendGet(TAG);
    }

    private void httpRequestRead(Message message) {
        IHttpMessage.ChangeReadState httpRequest = new IHttpMessage.ChangeReadState(message.getId());
        httpRequest.setCallback(new HttpResponseHandler<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int code, String message) {
                // A failed read request only shows a toast; the message stays unread and the
                // navigation has already happened.
                MessageListFragment.this.showToast(message);
            }

            @Override
            public void onSuccess(String data) {
                // Marks the tapped message read and redraws the whole list so its read state
                // shows.
                message.setReadState(true);
                mMessageAdapter.notifyDataSetChanged();
            }
        });
        httpRequest.sendPost(TAG);
    }
}
