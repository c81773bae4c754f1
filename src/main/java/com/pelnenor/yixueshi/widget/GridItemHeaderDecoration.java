/*
 * Item decoration that spaces grid items evenly across mSpanCount columns. It converts the dip
 * spacing to pixels once in the constructor and skips header rows and items before a start index.
 */
package com.pelnenor.yixueshi.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;

public class GridItemHeaderDecoration extends RecyclerView.ItemDecoration {

    private int mSpanCount;
    private int mSpace;
    private boolean mIncludeEdge;
    private int mPosition;
    private int mHeaderCount;

    public GridItemHeaderDecoration(Context context, int spanCount, int space, boolean includeEdge) {
        this(context, spanCount, space, includeEdge, 0);
    }

    public GridItemHeaderDecoration(Context context, int spanCount, int space, boolean includeEdge, int position) {
        this.mSpanCount = spanCount;
        this.mSpace = dipToPx(context, space);
        this.mIncludeEdge = includeEdge;
        this.mPosition = position;
    }

    public GridItemHeaderDecoration(Context context, int spanCount, int space, boolean includeEdge, int position, int headerCount) {
        this.mSpanCount = spanCount;
        this.mSpace = dipToPx(context, space);
        this.mIncludeEdge = includeEdge;
        this.mPosition = position;
        this.mHeaderCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Headers are subtracted first, so header positions and items before mPosition fall below
        // the start and receive no offsets.
        int mPos = parent.getChildAdapterPosition(view) - mHeaderCount;
        if (mPos < this.mPosition) {
            return;
        }
        // The column comes from the header-adjusted position, so the first item after the headers
        // lands in column 0.
        int column = (mPos) % this.mSpanCount; // item column
        if (mIncludeEdge) {
            // With spanCount 3 and a 12px space, left/right are 12/4, 8/8 and 4/12. Every cell
            // loses 16px, and neighbours sum to a 12px gap.
            outRect.left = this.mSpace - column * this.mSpace / this.mSpanCount;
            outRect.right = (column + 1) * this.mSpace / this.mSpanCount;

            if (mPos < this.mSpanCount) {
                outRect.top = this.mSpace;
            }
            outRect.bottom = this.mSpace;
        } else {
            // The same case gives 0/8, 4/4 and 8/0, so outer edges stay flush while gaps stay
            // 12px; only rows after the first get top spacing.
            outRect.left = column * this.mSpace / this.mSpanCount;
            outRect.right = this.mSpace - (column + 1) * this.mSpace / this.mSpanCount;

            if (mPos >= this.mSpanCount) {
                outRect.top = this.mSpace;
            }
        }
    }

    /**
     * Rounds to nearest: 8dp at density 2.75 gives 22 + 0.5, truncated to 22.
     */
    private int dipToPx(Context context, float value) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return (int) (value * dm.density + 0.5f);
    }
}
