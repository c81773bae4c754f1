/*
 * Lists accounts in a UserBasicView, each with a follow button. refreshUserFollowStatus sets the
 * follow flag on every account with a matching userNo, then redraws the whole list.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Account;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;
import com.pelnenor.yixueshi.view.UserBasicView;

public class UserBasicAdapter extends BaseRecyclerAdapter<Account> {

    public UserBasicAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_user_basic_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, Account item) {
        UserBasicView userBasicView = holder.getView(R.id.userBasicView);
        userBasicView.hideMySelf();
        // The fourth argument of setUserData is the motto when it is non-empty, and otherwise the
        // account's date time.
        if (TextUtils.isEmpty(item.getMotto())) {
            userBasicView.setUserData(item.getUserNo(), item.getHeadImg(), item.getName(), item.getDateTime(), item.isFollow());
        } else {
            userBasicView.setUserData(item.getUserNo(), item.getHeadImg(), item.getName(), item.getMotto(), item.isFollow());
        }
        // The follow button is wired on every bind so its taps reach the child-click listener.
        holder.setOnClickListener(R.id.btn_follow, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
    }

    public void refreshUserFollowStatus(String userNo, boolean isFollow) {
        // Every account with an equal userNo is updated, so duplicates all change together.
        // TextUtils.equals handles null numbers.
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Account account = mDataList.get(i);
                if (TextUtils.equals(account.getUserNo(), userNo)) {
                    account.setFollow(isFollow);
                }
            }
        }
        // Runs even when the list is null or empty, so the whole list is always redrawn.
        notifyDataSetChanged();
    }
}
