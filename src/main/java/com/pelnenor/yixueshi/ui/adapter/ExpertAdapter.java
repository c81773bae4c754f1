/*
 * Binds expert rows: a UserBasicView filled with head image, name, job title, follow state and
 * teacher type, a line of answered and waiting consultation counts, and a tag cloud of question
 * types. Head image and follow button clicks go to OnAdapterItemChildClickListener.
 * refreshUserFollowStatus writes a new follow flag onto every expert with a matching user number
 * and then redraws the whole list. Unlike the other adapters, this one extends RecyclerViewAdapter
 * directly.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.model.Expert;
import com.pelnenor.yixueshi.view.UserBasicView;
import com.pelnenor.yixueshi.widget.TagCloudView;

public class ExpertAdapter extends RecyclerViewAdapter<Expert> {

    public ExpertAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder viewHolder, Expert item) {
        UserBasicView userBasicView = viewHolder.getView(R.id.userBasicView);
        userBasicView.hideMySelf();
        userBasicView.setUserData(item.getUserNo(), item.getHeadImg(), item.getName(), item.getJobTitle(),
                item.isFollow(), item.getAteacherType());

        viewHolder.setOnClickListener(R.id.iv_headImg, new OnAdapterItemChildClickListener());
        viewHolder.setOnClickListener(R.id.btn_follow, new OnAdapterItemChildClickListener());

        // With 12 finished and 3 waiting answers this reads "回答 12 · 排队 3".
        viewHolder.setText(R.id.tv_consult_num, "回答 " + item.getConsultCount().getFinishAnswerNum() + " · 排队 "
                + item.getConsultCount().getWaitAnswerNum());

        TagCloudView tagCloudView = viewHolder.getView(R.id.tagCloudView);
        tagCloudView.setTagList(item.getAqTypes());
    }

    /**
     * Matches with TextUtils.equals, so every matching expert is updated, not just the first, and
     * a null userNo matches experts whose userNo is null. notifyDataSetChanged runs even when the
     * list is empty or nothing matched.
     */
    public void refreshUserFollowStatus(String userNo, boolean follow) {
        if (mDataList != null && mDataList.size() > 0) {
            int size = mDataList.size();
            for (int i = 0; i < size; i++) {
                Expert expert = mDataList.get(i);
                if (TextUtils.equals(expert.getUserNo(), userNo)) {
                    expert.setFollow(follow);
                }
            }
        }

        notifyDataSetChanged();
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_expert_item;
    }
}
