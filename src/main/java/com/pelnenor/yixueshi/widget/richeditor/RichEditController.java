package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.dslv.DragSortListView;
import com.pelnenor.yixueshi.widget.richeditor.dslv.FloatViewManager;

/**
 * Default drag-sort controller implementation. User drags the item by dragging the View specified
 * by the drag handle ID, given either in the constructor or
 * {@link #setDragHandleId(int)}. There is no default remove gesture.
 */
public class RichEditController extends GestureDetector.SimpleOnGestureListener
    implements View.OnTouchListener, FloatViewManager {

  /**
   * onDown tests the hit against DragSortListView.INVALID_POSITION, so MISS must keep that same
   * value (-1).
   */
  private static final int MISS = -1;
  protected DragSortListView mDslv;
  /**
   * The View that pops up when a drag is started.
   */
  private View mFloatLayout;
  private Bitmap mFloatBitmap;
  /**
   * Resource id of View that is dragged to move item in list.
   */
  private int mDragHandleId;
  /**
   * Layout resource id of the floating View.
   */
  private int mDragLayoutId;
  /**
   * Resource id of the ImageView inside the floating View.
   */
  private int mDragImageId;
  /**
   * Position of the hit View, cached while handling the down MotionEvent.
   */
  private int mItemX, mItemY;
  /**
   * Flag set true if Dslv is currently in a drag.
   */
  private boolean mDragging = false;
  /**
   * Detects the down gesture that starts a drag.
   */
  private GestureDetector mDetector;
  private int mHitPos = MISS;
  private int mContentPadding;
  private LayoutInflater mLayoutInflater;
  /**
   * Reused buffer for getLocationOnScreen, so a touch allocates nothing.
   */
  private int[] mTempLoc = new int[2];

  /**
   * @param dragHandleId           The resource id of the View that represents
   *                               the drag handle in a list item.
   * @param dragImageId            The resource id of the ImageView in the floating View.
   * @param dragLayout             The layout resource of the floating View.
   * @param dslv                   The DSLV instance
   * @param contentPadding         Extra horizontal padding of the floating View.
   */
  public RichEditController(int dragHandleId, int dragImageId, int dragLayout,
      DragSortListView dslv, int contentPadding) {
    mDslv = dslv;
    mDragHandleId = dragHandleId;
    mDragLayoutId = dragLayout;
    mDragImageId = dragImageId;

    mDetector = new GestureDetector(dslv.getContext(), this);

    mLayoutInflater =
        (LayoutInflater) dslv.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mContentPadding = contentPadding;
  }

  /**
   * Set the resource id for the View that represents the drag handle in a list item.
   *
   * @param id An android resource id.
   */
  public void setDragHandleId(int id) {
    mDragHandleId = id;
  }

  /**
   * Return the position in the ListView you should drag, or MISS.
   * The default implementation uses {@link #dragHandleHitPosition(MotionEvent)}.
   */
  public int startDragPosition(MotionEvent ev) {
    return dragHandleHitPosition(ev);
  }

  /**
   * Stores the float bitmap and starts a drag in the list.
   *
   * @param floatBitmap       Bitmap shown in the floating View; may be null.
   * @param dragWidth         Width of the dragged item.
   * @param startDragPosition The list position to begin the drag.
   * @return true if the drag was started.
   */
  public boolean startDrag(Bitmap floatBitmap, int dragWidth, int startDragPosition, int x, int y,
      int itemX, int itemY) {

    mFloatBitmap = floatBitmap;
    // mDragging mirrors whether the list accepted the drag.
    mDragging = mDslv.startDrag(dragWidth, startDragPosition, x, y, itemX, itemY);
    return mDragging;
  }

  /**
   * Starts a drag when the touch down event hits the drag handle.
   */
  @Override public boolean onDown(MotionEvent ev) {
    int x = (int) ev.getX();
    int y = (int) ev.getY();
    mHitPos = startDragPosition(ev);
    if (mHitPos != DragSortListView.INVALID_POSITION) {
      // mHitPos is a list position that counts headers, while startDrag takes an adapter position.
      // With 2 headers and a hit at 5, the drag starts at item 3. mItemX and mItemY were cached by
      // the hit test.
      startDrag(mFloatBitmap, mDslv.getWidth(), mHitPos - mDslv.getHeaderViewsCount(), x, y, mItemX,
          mItemY);
    }

    // onTouch ignores the detector's result.
    return true;
  }

  /**
   * Passes touch events to the gesture detector while dragging is enabled;
   * never consumes them.
   */
  @Override public boolean onTouch(View v, MotionEvent ev) {
    // Events reach the detector only while dragging is enabled and the list has not intercepted.
    // Returning false leaves the list free to handle every event.
    if (mDslv.isDragEnabled() && !mDslv.listViewIntercepted()) {
      mDetector.onTouchEvent(ev);
      // Only CANCEL clears mDragging here.
      if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
        mDragging = false;
      }
    }
    return false;
  }

  @Override public void onDragFloatView(View floatView, Point position, Point touch) {
  }

  /**
   * Get the position to start dragging based on the ACTION_DOWN MotionEvent.
   * We assume the drag handle will lie completely within the item.
   *
   * @return The position to start a drag, or {@link #MISS} if a drag should not begin.
   */
  private int dragHandleHitPosition(MotionEvent ev) {
    return viewIdHitPosition(ev, mDragHandleId);
  }

  /**
   * @param ev   The ACTION_DOWN MotionEvent.
   * @param id   The id of the View to check hits against, or 0 for the whole item.
   * @return The position of the item which the id View belongs or MISS.
   */
  private int viewIdHitPosition(MotionEvent ev, int id) {
    final int x = (int) ev.getX();
    final int y = (int) ev.getY();

    int pos = mDslv.pointToPosition(x, y);
    int headers = mDslv.getHeaderViewsCount();
    int footers = mDslv.getFooterViewsCount();
    int count = mDslv.getCount();

    if (pos != DragSortListView.INVALID_POSITION) {
      // Header and footer rows never start a drag. With count 10, 1 header and 2 footers, only
      // positions 1 to 7 qualify.
      if (pos < headers || pos >= count - footers) {
        return MISS;
      }

      // Children are indexed from the first visible position, not from 0.
      View item = mDslv.getChildAt(pos - mDslv.getFirstVisiblePosition());

      // Raw coordinates are used because getLocationOnScreen also reports screen coordinates. The
      // checks are strict, so a touch on the exact border misses.
      int localX = (int) ev.getRawX();
      int localY = (int) ev.getRawY();

      View view = item;
      // An id of 0 treats the whole row as the handle.
      if (id != 0) {
        view = item.findViewById(id);
      }
      if (view != null) {
        view.getLocationOnScreen(mTempLoc);
        if (localX > mTempLoc[0]
            && localY > mTempLoc[1]
            && localX < mTempLoc[0] + view.getWidth()
            && localY < mTempLoc[1] + view.getHeight()) {
          // These are left and top relative to the view's own parent.
          mItemX = view.getLeft();
          mItemY = view.getTop();
          return pos;
        }
      }
    }

    return MISS;
  }

  /**
   * Inflates the floating View once and shows the float bitmap in it,
   * or the default image if there is none.
   */
  @Override public View onCreateFloatView(int position) {
    // The float layout is inflated once and then reused. Content padding is applied only at
    // inflation, so a later setContentPadding does not change an existing layout.
    if (mFloatLayout == null) {
      mFloatLayout = mLayoutInflater.inflate(mDragLayoutId, mDslv, false);
      mFloatLayout.setPadding(mFloatLayout.getPaddingLeft() + mContentPadding,
          mFloatLayout.getPaddingTop(), mFloatLayout.getPaddingRight() + mContentPadding,
          mFloatLayout.getPaddingBottom());
    }

    ImageView image = ((ImageView) mFloatLayout.findViewById(mDragImageId));
    if (mFloatBitmap != null) {
      image.setImageBitmap(mFloatBitmap);
    } else {
      image.setImageResource(R.drawable.rd__default_image);
    }
    return mFloatLayout;
  }

  /**
   * Clears the floating image and recycles the float bitmap.
   */
  @Override public void onDestroyFloatView(View floatView) {
    ((ImageView) mFloatLayout.findViewById(mDragImageId)).setImageDrawable(null);
    // The bitmap is recycled here, so a caller must not use it after the float view is destroyed.
    if (mFloatBitmap != null) {
      mFloatBitmap.recycle();
      mFloatBitmap = null;
    }
  }

  /**
   * Set content padding.
   *
   * @param contentPadding Extra horizontal padding of the floating View.
   */
  public void setContentPadding(int contentPadding) {
    this.mContentPadding = contentPadding;
  }
}
