/*
 * Lets a ListView item be dragged to a new place. A caller starts a drag with startDrag, which
 * asks the FloatViewManager for a floating view. While mFloatView is set, all touches are taken
 * here: moves reposition the float and scroll near the edges. Lifting or cancelling calls
 * stopDrag, which works out the target row, destroys the float and reports both positions to the
 * DropListener. dispatchDraw paints the float on top of the rows.
 */
package com.pelnenor.yixueshi.widget.richeditor.dslv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose items can be moved by drag: startDrag shows the manager's floating view under the
 * finger, and lifting it reports the source and target positions to the DropListener.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    private boolean mDragEnabled = true;
    /**
     * Set in onInterceptTouchEvent when the list itself takes the current gesture; it is reset to
     * false on each ACTION_DOWN.
     */
    private boolean mListViewIntercepted;
    /**
     * Scales the edge scroll: pixels scrolled per move event equal the finger's depth into the
     * edge zone times this value.
     */
    private float mMaxScrollSpeed = 0.5f;
    private FloatViewManager mFloatViewManager;
    private DropListener mDropListener;
    private ListAdapter mInputAdapter;

    /**
     * Non-null exactly while a drag is in progress; touch handling and drawing both check it.
     */
    private View mFloatView;
    private int mSrcPos = INVALID_POSITION;
    private final Point mFloatLoc = new Point();
    private final Point mTouch = new Point();
    /**
     * Distance from the item's top to the touch point, kept so the float stays at the same place
     * under the finger.
     */
    private int mOffsetY;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mInputAdapter = adapter;
        super.setAdapter(adapter);
    }

    /**
     * The adapter given to setAdapter, without the header/footer wrapper.
     */
    public ListAdapter getInputAdapter() {
        return mInputAdapter;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setMaxScrollSpeed(float max) {
        mMaxScrollSpeed = max;
    }

    public void setSlideShuffleSpeed(float speed) {
    }

    public void setFloatViewManager(FloatViewManager manager) {
        mFloatViewManager = manager;
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    /**
     * Whether the list itself took the current gesture (a scroll), so no drag should start.
     */
    public boolean listViewIntercepted() {
        return mListViewIntercepted;
    }

    /**
     * Starts dragging the item at adapter position; x and y are the touch, itemX and itemY the
     * item's left and top, so the float keeps the finger's place on the item.
     */
    public boolean startDrag(int dragWidth, int position, int x, int y, int itemX, int itemY) {
        // Refuses a drag when dragging is off, there is no manager or adapter, a drag is already
        // running, or the position is outside the adapter.
        if (!mDragEnabled || mFloatViewManager == null || mFloatView != null || mInputAdapter == null
                || position < 0 || position >= mInputAdapter.getCount()) {
            return false;
        }
        View floatView = mFloatViewManager.onCreateFloatView(position);
        if (floatView == null) {
            return false;
        }
        // Measured at exactly the drag width with unlimited height, so the float takes its natural
        // height. It is laid out at the origin because dispatchDraw moves it into place by
        // translating the canvas.
        floatView.measure(MeasureSpec.makeMeasureSpec(dragWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        floatView.layout(0, 0, floatView.getMeasuredWidth(), floatView.getMeasuredHeight());
        mFloatView = floatView;
        mSrcPos = position;
        // Example: touch y 250 on an item whose top is 200 gives an offset of 50; when the finger
        // later reaches y 400, the float's top is drawn at 350.
        mOffsetY = y - itemY;
        moveFloatView(x, y);
        return true;
    }

    private void moveFloatView(int x, int y) {
        mTouch.set(x, y);
        // The float's left edge stays at the left padding; the finger's x only goes into mTouch.
        mFloatLoc.set(getPaddingLeft(), y - mOffsetY);
        // The manager gets the same Point objects that dispatchDraw uses, so any change it makes
        // to the location is what gets drawn.
        mFloatViewManager.onDragFloatView(mFloatView, mFloatLoc, mTouch);
        invalidate();
    }

    private void stopDrag(int x, int y) {
        // pointToPosition counts header rows and returns INVALID_POSITION where no row is hit.
        int to = pointToPosition(x, y);
        int count = mInputAdapter.getCount();
        if (to == INVALID_POSITION) {
            // A miss above the list drops at the first item; any other miss goes to the last item.
            to = y < 0 ? 0 : count - 1;
        } else {
            // Removes the header rows and clamps to the adapter's range. Example: with 1 header, a
            // hit on list row 3 becomes item 2.
            to = Math.max(0, Math.min(count - 1, to - getHeaderViewsCount()));
        }
        int from = mSrcPos;
        View floatView = mFloatView;
        // The drag state is cleared before the listener runs, so a redraw caused by a reorder
        // shows no float and a new startDrag is accepted.
        mFloatView = null;
        mSrcPos = INVALID_POSITION;
        mFloatViewManager.onDestroyFloatView(floatView);
        invalidate();
        if (mDropListener != null) {
            mDropListener.drop(from, to);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mFloatView != null) {
            // While dragging, every event is taken from the children and goes to onTouchEvent.
            return true;
        }
        mListViewIntercepted = super.onInterceptTouchEvent(ev);
        if ((ev.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            // The down event itself is never intercepted, so children still see the start of each
            // gesture.
            mListViewIntercepted = false;
        }
        return mListViewIntercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mFloatView == null) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                moveFloatView(x, y);
                // Near an edge the list scrolls, faster the closer the finger is.
                int edge = getHeight() / 6;
                if (y < edge) {
                    smoothScrollBy((int) (-(edge - y) * mMaxScrollSpeed), 0);
                } else if (y > getHeight() - edge) {
                    smoothScrollBy((int) ((y - getHeight() + edge) * mMaxScrollSpeed), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                stopDrag(x, y);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel has no reliable coordinates, so the drop uses the last move's touch
                // point.
                stopDrag(mTouch.x, mTouch.y);
                break;
        }
        // Every event during a drag is consumed, so the list does not scroll or click by itself.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The float is drawn after the rows so it appears above them; save and restore keep the
        // translation from affecting later drawing.
        if (mFloatView != null) {
            canvas.save();
            canvas.translate(mFloatLoc.x, mFloatLoc.y);
            mFloatView.draw(canvas);
            canvas.restore();
        }
    }
}
