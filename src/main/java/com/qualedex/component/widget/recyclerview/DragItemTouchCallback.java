/*
 * Supplies ItemTouchHelper with movement flags and with the drag and swipe switches. It forwards
 * moves and swipes to a listener as adapter positions and changes neither the data nor the adapter
 * itself.
 */
package com.qualedex.component.widget.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper callback for long-press drag and swipe, each off until enabled. Moves and
 * swipes are reported with adapter positions to the listener, which moves the data.
 */
public class DragItemTouchCallback extends ItemTouchHelper.Callback {

    private OnItemTouchCallbackListener mListener;
    private boolean mDragEnable;
    private boolean mSwipeEnable;

    public void setOnItemTouchCallbackListener(OnItemTouchCallbackListener listener) {
        mListener = listener;
    }

    public void setDragEnable(boolean dragEnable) {
        mDragEnable = dragEnable;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return mDragEnable;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return mSwipeEnable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A grid can be dragged in all four directions and is never swiped. Any other layout
        // manager drags only up and down and swipes left or right, and the swipe still needs
        // setSwipeEnable(true).
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Without a listener this returns false, so ItemTouchHelper does not treat the drag as a
        // completed move. With one, the listener's result decides.
        return mListener != null && mListener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        if (mListener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while an adapter update is
            // pending, and that value is passed on unchanged.
            mListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    public interface OnItemTouchCallbackListener {
        /**
         * Returns true when the item was moved.
         */
        boolean onMove(int srcPosition, int targetPosition);

        void onSwiped(int adapterPosition);
    }
}
