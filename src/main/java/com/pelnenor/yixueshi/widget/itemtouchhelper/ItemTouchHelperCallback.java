/*
 * Adapts ItemTouchHelper so RecyclerView items can be dragged in the directions given at
 * construction and swiped toward the start. Drag steps go to the ItemTouchActionCallback as
 * adapter positions. A swipe never removes the item: it only slides the view from getContentView,
 * by at most getMenuWidth. Long-press drag and swipe both stay off until setDragEnable and
 * setSwipeEnable turn them on.
 */
package com.pelnenor.yixueshi.widget.itemtouchhelper;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 用于recyclerView，通过ItemTouchHelper实现了长按拖拽功能
 */
public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

	/**
	 * Presets for the dragFlags constructor argument; passing 0 leaves no drag direction.
	 */
	public final static int DRAG_FLAGS_ALL = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
	public final static int DRAG_FLAGS_VERTICAL = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
	public final static int DRAG_FLAGS_HORIZONTAL = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

	/**
	 * 为0时未开启长按拖拽功能
	 */
	private int mDragFlags = 0;

	private ItemTouchActionCallback mActionCallback;

	/**
	 * Both start false, so neither gesture works until its setter is called.
	 */
	private boolean isCanDrag = false;
	private boolean isCanSwipe = false;

	public ItemTouchHelperCallback(ItemTouchActionCallback actionCallback) {
		this(0, actionCallback);
	}

	public ItemTouchHelperCallback(int dragFlags, ItemTouchActionCallback actionCallback) {
		this.mDragFlags = dragFlags;
		this.mActionCallback = actionCallback;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Swipe is allowed only toward START, whatever drag flags are set; a swipe still needs
		// isItemViewSwipeEnabled to be true.
		return makeMovementFlags(mDragFlags, ItemTouchHelper.START);
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
	}

	/**
	 * Always returns true, even without a callback, so the helper treats every step as accepted
	 * and goes on to call onMoved.
	 */
	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		if (mActionCallback == null) {
			return true;
		}

		mActionCallback.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());

		return true;
	}

	@Override
	public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
		super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);

		if (mActionCallback == null) {
			return;
		}

		// Receives the positions the helper passes after an accepted move, unlike onMove, which
		// reads them from the holders.
		mActionCallback.onMoved(fromPos, toPos);
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

		// Without a callback a swipe draws nothing at all, and the callback lookups below are
		// never reached.
		if (mActionCallback == null && actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
			return;
		}

		if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

			int menuWidth = mActionCallback.getMenuWidth(viewHolder);
			View contentView = mActionCallback.getContentView(viewHolder);
			if (contentView == null) {
				return;
			}

			// Caps the slide at the menu width: with a width of 200 and dX of -350, the content
			// stops at -200, while dX of -120 moves it to -120.
			if (dX < -menuWidth) {
				contentView.setTranslationX(-menuWidth);
				return;
			}

			contentView.setTranslationX(dX);
		} else {
			// Drag and idle states keep the helper's default drawing of the whole item.
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	/**
	 * 设置拖拽使能
	 */
	public void setDragEnable(boolean canDrag) {
		isCanDrag = canDrag;
	}

	/**
	 * 设置侧滑使能
	 */
	public void setSwipeEnable(boolean canSwipe) {
		isCanSwipe = canSwipe;
	}

	/**
	 * 是否开启长按拖拽功能，默认为false
	 */
	@Override
	public boolean isLongPressDragEnabled() {
		return isCanDrag;
	}

	/**
	 * 是否开启滑动功能，默认为false
	 */
	@Override
	public boolean isItemViewSwipeEnabled() {
		return isCanSwipe;
	}
}
