/*
 * Lists accounts with name, motto, head image and a follow button whose look depends on the mode.
 * When mMySelf is true, every row shows a plain "已互相关注" label and no click listener is set.
 * Otherwise the button is hidden on the user's own row, and on other rows it toggles between
 * follow and unfollow styles and sends clicks to OnAdapterItemChildClickListener.
 * refreshUserFollowStatus updates every account with a matching user number and redraws the whole
 * list.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.util.PelnenorUtils;

public class FriendAdapter extends BaseRecyclerAdapter<Account> {

    /**
     * False unless setMySelf is called; it is read on every bind, so it should be set before the
     * data is shown or be followed by a refresh.
     */
    private boolean mMySelf;

    public FriendAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_user_basic_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, Account item) {
        viewHolder.setText(R.id.tv_name, item.getName());
        viewHolder.setText(R.id.tv_remark, item.getMotto());
        viewHolder.setImageUrl(R.id.iv_headImg, item.getHeadImg(), R.mipmap.headimg);
        // In this mode the button is only a label: shown, styled as dark text on a transparent
        // background, with no click listener attached.
        if (mMySelf) {
            viewHolder.setVisible(R.id.btn_follow, true);
            viewHolder.setText(R.id.btn_follow, "已互相关注");
            viewHolder.setTextColorRes(R.id.btn_follow, R.color.color_333333);
            viewHolder.setBackgroundRes(R.id.btn_follow, R.color.transparent);
        } else {
            // PelnenorUtils.isMyself decides from the user number whether this row is the
            // signed-in user's own account, and that row gets no button at all.
            if (PelnenorUtils.isMyself(item.getUserNo())) {
                viewHolder.setVisible(R.id.btn_follow, false);
            } else {
                viewHolder.setVisible(R.id.btn_follow, true);
                viewHolder.setOnClickListener(R.id.btn_follow, new OnAdapterItemChildClickListener());

                // An account already followed shows "取消关注" in dark text on a gray rounded
                // background; one not followed shows "关注" in blue on a white background with a
                // blue border.
                if (item.isFollow()) {
                    viewHolder.setText(R.id.btn_follow, "取消关注");
                    viewHolder.setTextColorRes(R.id.btn_follow, R.color.color_333333);
                    viewHolder.setBackgroundRes(R.id.btn_follow, R.drawable.bg_corner_gray);
                } else {
                    viewHolder.setText(R.id.btn_follow, "关注");
                    viewHolder.setTextColorRes(R.id.btn_follow, R.color.blue);
                    viewHolder.setBackgroundRes(R.id.btn_follow, R.drawable.bg_corner_white_border_blue);
                }
            }
        }
    }

    /**
     * Only stores the flag and calls no notify method.
     */
    public void setMySelf(boolean mySelf) {
        mMySelf = mySelf;
    }

    /**
     * Every account whose user number matches through TextUtils.equals gets the new flag; the full
     * list is then redrawn even if nothing matched.
     */
    public void refreshUserFollowStatus(String userNo, boolean follow) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Account account = mDataList.get(i);
                if (TextUtils.equals(account.getUserNo(), userNo)) {
                    account.setFollow(follow);
                }
            }
        }

        notifyDataSetChanged();
    }
}
