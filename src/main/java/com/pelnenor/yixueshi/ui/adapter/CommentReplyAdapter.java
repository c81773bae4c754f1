/*
 * Binds replies with the same avatar, author, time and like layout as top-level comments. The body
 * text also names the user being replied to. Avatar and like taps go through the base adapter's
 * child-click listener; there is no reply count or detail button here. For a reply to a named
 * user, the text is built by PelnenorUtils.getHighLightContent with a prefix meaning "reply".
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Comment;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class CommentReplyAdapter extends BaseRecyclerAdapter<Comment> {

    public CommentReplyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_comment_reply_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Comment comment) {
        holder.setImageUrl(R.id.iv_headImg, comment.getHeadImg(), R.mipmap.headimg);
        holder.setOnClickListener(R.id.iv_headImg, new RecyclerViewAdapter.OnAdapterItemChildClickListener());

        holder.setText(R.id.tv_name, comment.getUserName());
        holder.setText(R.id.tv_datetime, comment.getCreateStamp());

        holder.setText(R.id.btn_liked, "" + comment.getLikeNum());
        // Icon and color are set in both branches so a recycled row never keeps the other like
        // state.
        if (comment.isLike()) {
            ((TextView) holder.getView(R.id.btn_liked)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.ic_consultaion_dis1, 0);
            holder.setTextColorRes(R.id.btn_liked, R.color.orange);
        } else {
            ((TextView) holder.getView(R.id.btn_liked)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.ic_consultaion_dis11, 0);
            holder.setTextColorRes(R.id.btn_liked, R.color.color_999999);
        }
        // A null or empty reply-to name shows the plain content. Otherwise the prefix, the name
        // and the content are combined by the helper.
        if (TextUtils.isEmpty(comment.getReplyUserName())) {
            holder.setText(R.id.tv_content, comment.getContent());
        } else {
            holder.setText(R.id.tv_content, PelnenorUtils.getHighLightContent(mContext, "回复 ", comment.getReplyUserName(),
                        comment.getContent()));
        }
        holder.setOnClickListener(R.id.btn_liked, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
    }
}
