/*
 * Sets each item's offsets from its column, so every column keeps the same width. A cell's left
 * and right insets are fractions of the spacing, and the right inset of one cell plus the left
 * inset of the next add up to exactly one spacing.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing (in dp) between the cells of a grid where each item takes one span. The first
 * headerCount items get none. With includeEdge the outer edges get the spacing too.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mSpace;
    private boolean mIncludeEdge;
    private int mHeaderCount;

    public GridItemDecoration(Context context, int spanCount, int space, boolean includeEdge) {
        this(context, spanCount, space, includeEdge, 0);
    }

    public GridItemDecoration(Context context, int spanCount, int space, boolean includeEdge, int headerCount) {
        mSpanCount = spanCount;
        // Converts dp to px with rounding: 5 dp at density 1.5 is 7.5, plus 0.5, which gives 8 px.
        mSpace = (int) (space * context.getResources().getDisplayMetrics().density + 0.5f);
        mIncludeEdge = includeEdge;
        mHeaderCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Headers, and views with no adapter position (-1), get a negative value and keep the rect
        // they came with.
        int position = parent.getChildAdapterPosition(view) - mHeaderCount;
        if (position < 0) {
            return;
        }
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // With spacing 12 and 3 columns, the lefts are 12, 8, 4 and the rights are 4, 8, 12.
            // Each cell loses 16 px and each inner gap is 12 px.
            outRect.left = mSpace - column * mSpace / mSpanCount;
            outRect.right = (column + 1) * mSpace / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mSpace;
            }
            outRect.bottom = mSpace;
        } else {
            // Without edges, the lefts are 0, 4, 8 and the rights are 8, 4, 0. Each cell loses 8
            // px and the outer sides get nothing.
            outRect.left = column * mSpace / mSpanCount;
            outRect.right = mSpace - (column + 1) * mSpace / mSpanCount;
            if (position >= mSpanCount) {
                outRect.top = mSpace;
            }
        }
    }
}
