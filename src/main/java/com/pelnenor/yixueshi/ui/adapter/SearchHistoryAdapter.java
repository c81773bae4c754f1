/*
 * Shows search keywords as rows, each with a delete icon.
 */
package com.pelnenor.yixueshi.ui.adapter;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;
import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.adapter.base.BaseRecyclerAdapter;

/**
 * 搜索历史适配器
 */
public class SearchHistoryAdapter extends BaseRecyclerAdapter<String> {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected int onBindItemViewResId() {
        return R.layout.adapter_search_history_item;
    }

    @Override
    protected void onBindItemViewData(RecyclerViewHolder holder, String keyword) {
        holder.setText(R.id.tv_title, keyword);
        // A listener is attached only to iv_delete, so taps on the delete icon reach the
        // child-click listener while the title sets none here.
        holder.setOnClickListener(R.id.iv_delete, new RecyclerViewAdapter.OnAdapterItemChildClickListener());
    }
}
