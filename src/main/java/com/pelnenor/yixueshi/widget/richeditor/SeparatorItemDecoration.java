/*
 * Adds a fixed vertical gap around each RecyclerView row, leaving no gap at the list's outer top
 * and bottom edges.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SeparatorItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerHeight;

    public SeparatorItemDecoration(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        // The first row gets space only below, the last only above, and others both; with one item
        // the first branch wins, giving bottom space only.
        int position = parent.getChildAdapterPosition(view);
        int itemCount = state.getItemCount();
        if (position == 0) { // first item
            outRect.set(0, 0, 0, mDividerHeight);
        } else if (position == itemCount - 1) { // last item
            outRect.set(0, mDividerHeight, 0, 0);
        } else {
            outRect.set(0, mDividerHeight, 0, mDividerHeight);
        }
    }
}
