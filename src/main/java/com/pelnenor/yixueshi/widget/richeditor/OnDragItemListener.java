/*
 * Drag callbacks: start with holder and touch point, end with positions, scroll offset, move data.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.support.v7.widget.RecyclerView;

public interface OnDragItemListener {
    void onStartDrag(RecyclerView.ViewHolder holder, float x, float y);

    void onEndDrag(int from, int to, int scrollOffset, RichEditMoveItemData inputData,
                   RichEditMoveItemData outputData);
}
