/*
 * Sets each item's offsets from its position after the headers are skipped. Every item but the
 * first gets space before it. With includeEdge, the first item also gets space before it, the last
 * gets space after, and every item gets space on both sides across the list. Orientation decides
 * which sides of the rect count as before, after and across.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing (in dp) between the items of a linear list. The first headerCount items (for an
 * XRecyclerView its refresh header and headers) get none. With includeEdge the outer edges get the
 * spacing too.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private int mOrientation;
    private int mSpace;
    private boolean mIncludeEdge;
    private int mHeaderCount;

    public LinearItemDecoration(Context context, int space, boolean includeEdge) {
        this(context, LinearLayoutManager.VERTICAL, space, includeEdge, 0);
    }

    public LinearItemDecoration(Context context, int space, boolean includeEdge, int headerCount) {
        this(context, LinearLayoutManager.VERTICAL, space, includeEdge, headerCount);
    }

    public LinearItemDecoration(Context context, int orientation, int space, boolean includeEdge) {
        this(context, orientation, space, includeEdge, 0);
    }

    public LinearItemDecoration(Context context, int orientation, int space, boolean includeEdge, int headerCount) {
        mOrientation = orientation;
        // Converts dp to px with rounding, for example 5 dp at density 1.5 gives 8 px.
        mSpace = (int) (space * context.getResources().getDisplayMetrics().density + 0.5f);
        mIncludeEdge = includeEdge;
        mHeaderCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view) - mHeaderCount;
        // Headers, and views with no adapter position (-1), keep the rect they came with.
        if (position < 0) {
            return;
        }
        int before = position > 0 || mIncludeEdge ? mSpace : 0;
        // The last item is found from the state's total item count less the headers. With 10 items
        // and 2 headers, position 7 is last; every item after the data counts toward this total
        // too.
        int after = mIncludeEdge && position == state.getItemCount() - mHeaderCount - 1 ? mSpace : 0;
        int side = mIncludeEdge ? mSpace : 0;
        if (mOrientation == LinearLayoutManager.HORIZONTAL) {
            // In a horizontal list, before and after become left and right, and the across spacing
            // becomes top and bottom.
            outRect.set(before, side, after, side);
        } else {
            outRect.set(side, before, side, after);
        }
    }
}
