/*
 * Binds comments to rows that show avatar, author, time, like count and like state, body text, and
 * a reply summary. Taps on the avatar, like button and detail button all go through the base
 * adapter's child-click listener, so the hosting screen tells them apart by view id.
 * refreshComment swaps in an updated Comment that has the same id, then redraws the list. This is
 * how a like or reply change made elsewhere shows up here.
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

public class CommentAdapter extends BaseRecyclerAdapter<Comment> {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_comment_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Comment comment) {
        holder.setImageUrl(R.id.iv_headImg, comment.getHeadImg(), R.mipmap.headimg);
        // A new listener instance is created on each bind; what it does with the click is defined
        // in RecyclerViewAdapter.
        holder.setOnClickListener(R.id.iv_headImg, new RecyclerViewAdapter.OnAdapterItemChildClickListener());

        holder.setText(R.id.tv_name, comment.getUserName());
        holder.setText(R.id.tv_datetime, comment.getCreateStamp());

        // Concatenating with an empty string turns the count into text, so 12 becomes "12".
        holder.setText(R.id.btn_liked, "" + comment.getLikeNum());
        // Both branches set the icon and the text color, because a recycled row may still carry
        // the other state's look.
        if (comment.isLike()) {
            ((TextView) holder.getView(R.id.btn_liked)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.ic_consultaion_dis1, 0);
            holder.setTextColorRes(R.id.btn_liked, R.color.orange);
        } else {
            ((TextView) holder.getView(R.id.btn_liked)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.mipmap.ic_consultaion_dis11, 0);
            holder.setTextColorRes(R.id.btn_liked, R.color.color_999999);
        }
        holder.setText(R.id.tv_content, comment.getContent());
        holder.setOnClickListener(R.id.btn_liked, new RecyclerViewAdapter.OnAdapterItemChildClickListener());

        // With zero replies the whole reply section is hidden. Otherwise the count is shown with a
        // suffix meaning "people have replied to this comment", and the detail button is given its
        // click handler.
        if (comment.getReplyNumber() == 0) {
            holder.setVisible(R.id.ll_reply, false);
        } else {
            holder.setText(R.id.tv_reply_num, comment.getReplyNumber() + "人已回复此评论");
            holder.setVisible(R.id.ll_reply, true);
            holder.setOnClickListener(R.id.btn_detail, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
        }
    }

    public void refreshComment(Comment target) {
        // Comments are matched by id with TextUtils.equals, which also treats two null ids as
        // equal. Only the first match is replaced. If there is no match or the list is empty,
        // nothing is replaced, but the whole list is still redrawn.
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Comment comment = mDataList.get(i);
                if (TextUtils.equals(comment.getCommentId(), target.getCommentId())) {
                    mDataList.set(i, target);
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }
}
