package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.qualedex.component.utils.DatetimeUtils;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Message;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * Binds each message with one of five layouts, chosen by its group. Views are recycled, so each
 * branch sets or hides every view it uses.
 */
public class MessageAdapter extends BaseRecyclerAdapter<Message> {

    final int VIEW_TYPE_SYS = 1;
    final int VIEW_TYPE_CONSUL = 2;
    final int VIEW_TYPE_COURSE = 3;
    final int VIEW_TYPE_AQ = 4;
    final int VIEW_TYPE_BLOG = 5;

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        Message message = mDataList.get(position);
        // getGroup() must not be null, because a String switch throws NullPointerException on
        // null.
        switch (message.getGroup()) {
            case "SYS":
                return VIEW_TYPE_SYS;
            case "CONSUL":
                return VIEW_TYPE_CONSUL;
            case "COURSE":
                return VIEW_TYPE_COURSE;
            case "AQ":
                return VIEW_TYPE_AQ;
            case "BLOG":
                return VIEW_TYPE_BLOG;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder recyclerViewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_SYS:
                recyclerViewHolder = new RecyclerViewHolder(mContext, getItemView(R.layout.adapter_message_system_item, parent));
                break;
            case VIEW_TYPE_CONSUL:
                recyclerViewHolder = new RecyclerViewHolder(mContext, getItemView(R.layout.adapter_message_consult_item, parent));
                break;
            case VIEW_TYPE_COURSE:
                recyclerViewHolder = new RecyclerViewHolder(mContext, getItemView(R.layout.adapter_message_course_item, parent));
                break;
            case VIEW_TYPE_AQ:
                recyclerViewHolder = new RecyclerViewHolder(mContext, getItemView(R.layout.adapter_message_qa_item, parent));
                break;
            case VIEW_TYPE_BLOG:
                recyclerViewHolder = new RecyclerViewHolder(mContext, getItemView(R.layout.adapter_message_blog_item, parent));
                break;
        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
        // The position is stored on the holder before binding, so later handlers can read which
        // row the views belong to.
        viewHolder.setDataPosition(position);

        Message message = mDataList.get(position);

        switch (holder.getItemViewType()) {
            case VIEW_TYPE_SYS:
                viewHolder.setText(R.id.tv_title, message.getTitle());
                viewHolder.setText(R.id.tv_remark, message.getCreateTime());
                if (TextUtils.equals(message.getSource(), "ACTIVITY")) {
                    // 活动
                    if (DatetimeUtils.format(message.getValidityTime(), "yyyy-MM-dd HH:mm:ss").getTime() > DatetimeUtils.getCurrentTimestamp()) {
                        //有效
                        viewHolder.setText(R.id.tv_state, "有效");
                    } else {
                        viewHolder.setText(R.id.tv_state, "过期");
                    }
                    // Activity messages show the image in contentDes1 in place of the text body,
                    // with the global_default placeholder.
                    viewHolder.setImageUrl(R.id.iv_img, message.getContentDes1(), R.mipmap.global_default);
                    viewHolder.setVisible(R.id.iv_img, true);
                    viewHolder.setVisible(R.id.iv_state, true);
                    viewHolder.setVisible(R.id.view_line, false);
                    viewHolder.setVisible(R.id.tv_content, false);
                } else {
                    viewHolder.setVisible(R.id.iv_img, false);
                    // Without an introduce text, the divider and body are hidden together so no
                    // empty line is left.
                    if (TextUtils.isEmpty(message.getIntroduce())) {
                        viewHolder.setVisible(R.id.view_line, false);
                        viewHolder.setVisible(R.id.tv_content, false);
                    } else {
                        viewHolder.setText(R.id.tv_content, message.getIntroduce());
                        viewHolder.setVisible(R.id.view_line, true);
                        viewHolder.setVisible(R.id.tv_content, true);
                    }
                }

                break;
            case VIEW_TYPE_CONSUL:
                viewHolder.setText(R.id.tv_title, message.getTitle());
                viewHolder.setText(R.id.tv_remark, message.getCreateTime());
                // Both lines are joined with a newline, for example "A" and "B" become "A\nB". If
                // only contentDes2 is present, the body stays empty.
                if (!TextUtils.isEmpty(message.getContentDes1()) && !TextUtils.isEmpty(message.getContentDes2())) {
                    viewHolder.setText(R.id.tv_content, message.getContentDes1() + "\n" + message.getContentDes2());
                } else if (!TextUtils.isEmpty(message.getContentDes1())) {
                    viewHolder.setText(R.id.tv_content, message.getContentDes1());
                } else {
                    // Empty text is set explicitly so a recycled holder does not keep the previous
                    // row's body.
                    viewHolder.setText(R.id.tv_content, "");
                }
                break;
            case VIEW_TYPE_COURSE:
                viewHolder.setText(R.id.tv_title, message.getTitle());
                viewHolder.setText(R.id.tv_remark, message.getCreateTime());
                if (!TextUtils.isEmpty(message.getContentDes1()) && !TextUtils.isEmpty(message.getContentDes2())) {
                    viewHolder.setText(R.id.tv_content, message.getContentDes1() + "\n" + message.getContentDes2());
                } else if (!TextUtils.isEmpty(message.getContentDes1())) {
                    viewHolder.setText(R.id.tv_content, message.getContentDes1());
                } else {
                    viewHolder.setText(R.id.tv_content, "");
                }
                break;
            case VIEW_TYPE_AQ:
                viewHolder.setImageUrl(R.id.iv_headImg, message.getUsereInfo().getHeadImg(), R.mipmap.headimg);
                viewHolder.setText(R.id.tv_name, message.getUsereInfo().getName());
                viewHolder.setText(R.id.tv_time, message.getCreateTime());
                viewHolder.setText(R.id.tv_content, message.getIntroduce());
                if (!TextUtils.isEmpty(message.getContentDes1())) {
                    viewHolder.setText(R.id.tv_qa_title, message.getContentDes1());
                }
                if (!TextUtils.isEmpty(message.getContentDes2())) {
                    viewHolder.setText(R.id.tv_qa_content, message.getContentDes2());
                    viewHolder.setVisible(R.id.tv_qa_content, true);
                } else {
                    viewHolder.setVisible(R.id.tv_qa_content, false);
                }

                break;
            case VIEW_TYPE_BLOG:
                viewHolder.setImageUrl(R.id.iv_headImg, message.getUsereInfo().getHeadImg(), R.mipmap.headimg);
                viewHolder.setText(R.id.tv_name, message.getUsereInfo().getName());
                viewHolder.setText(R.id.tv_time, message.getCreateTime());
                viewHolder.setText(R.id.tv_content, message.getIntroduce());
                // The cover prefers contentDes1 over contentDes2. The fallback text below checks
                // them in the same order.
                if (!TextUtils.isEmpty(message.getContentDes1())) {
                    viewHolder.setImageUrl(R.id.iv_blog_cover, message.getContentDes1(), R.mipmap.global_default);
                    viewHolder.setVisible(R.id.iv_blog_cover, true);
                } else if (!TextUtils.isEmpty(message.getContentDes2())) {
                    viewHolder.setImageUrl(R.id.iv_blog_cover, message.getContentDes2(), R.mipmap.global_default);
                    viewHolder.setVisible(R.id.iv_blog_cover, true);
                } else {
                    viewHolder.setVisible(R.id.iv_blog_cover, false);
                }

                if (!TextUtils.isEmpty(message.getTitle())) {
                    viewHolder.setText(R.id.tv_blog_content, message.getTitle());
                } else {
                    if (!TextUtils.isEmpty(message.getContentDes1())) {
                        // With no title, the caption says whether the post shared only an image or
                        // only a video. The leading newline is part of the text.
                        viewHolder.setText(R.id.tv_blog_content, "\n此动态仅分享了图片内容");
                    } else if (!TextUtils.isEmpty(message.getContentDes2())) {
                        viewHolder.setText(R.id.tv_blog_content, "\n此动态仅分享了视频内容");
                    } else {
                        viewHolder.setText(R.id.tv_blog_content, "");
                    }
                }

                break;
        }

        //活动消息不显示已读/未读状态
        if (!TextUtils.equals(message.getSource(), "ACTIVITY")) {
            if (message.isReadState()) {
                viewHolder.setText(R.id.tv_state, "已读");
                viewHolder.setVisible(R.id.tv_state, true);
                viewHolder.setVisible(R.id.iv_state, false);
            } else {
                viewHolder.setText(R.id.tv_state, "未读");
                viewHolder.setVisible(R.id.iv_state, true);
                viewHolder.setVisible(R.id.tv_state, false);
            }
        }
        // The click listener is bound last, after all views hold this row's data.
        bindItemViewClickListener(viewHolder, position);
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Message message) {

    }

    @Override
    protected int onBindItemViewResId() {
        // Required by the base class. The layouts actually used come from onCreateViewHolder.
        return R.layout.adapter_message_consult_item;
    }


    /**
     * Marks every loaded message as read in place and redraws the whole list. notifyDataSetChanged
     * runs even when the list is null or empty.
     */
    public void refreshRead() {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Message message = mDataList.get(i);
                message.setReadState(true);
            }
        }
        notifyDataSetChanged();
    }

}
