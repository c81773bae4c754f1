package com.pelnenor.yixueshi.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrollToBottom whenever a downward scroll reaches the end of the list.
 */
public abstract class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onScrollToBottom();
        }
    }

    public abstract void onScrollToBottom();
}
