package com.qualedex.component.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.qualedex.component.widget.wheelview.adapter.WheelTextAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker: shows visibleItems rows of the adapter's items with the current item in
 * the middle row between two lines. Dragging or flinging turns it; when it stops, it snaps to the
 * nearest item. A tap on a row above or below the middle selects that row. Cyclic wheels wrap
 * around at the ends.
 */
public abstract class WheelSpinner extends View {

    private WheelTextAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    /**
     * Holds the item views of the rows drawn; it is never attached, only measured and drawn.
     */
    private LinearLayout mItemsLayout;
    private final LinkedList<View> mRecycledItems = new LinkedList<>();
    private int mItemHeight;

    /**
     * Pixels the wheel is turned past the current item, downwards positive.
     */
    private int mScrollingOffset;
    private boolean mScrolling;
    private float mLastTouchY;
    private float mDownY;
    private boolean mMoved;
    private int mTouchSlop;
    private int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    private int mLastScrollY;
    private Paint mLinePaint;

    public WheelSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mScroller = new Scroller(context);
        mLinePaint = new Paint();
        mLinePaint.setColor(0xFFDDDDDD);
        mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    public void setViewAdapter(WheelTextAdapter adapter) {
        mAdapter = adapter;
        mItemsLayout.removeAllViews();
        mRecycledItems.clear();
        mItemHeight = 0;
        mScrollingOffset = 0;
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            mCurrentItem = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. A change is told to
     * the changing listeners.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private int getItemHeight() {
        if (mItemHeight == 0 && getItemsCount() > 0) {
            View item = mAdapter.getItem(0, null, mItemsLayout);
            // The item layout's own height counts, as its parent would measure it.
            ViewGroup.LayoutParams params = item.getLayoutParams();
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    params != null && params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mItemHeight = item.getMeasuredHeight();
            mRecycledItems.add(item);
        }
        if (mItemHeight == 0) {
            return Math.max(1, getHeight() / Math.max(1, mVisibleItems));
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * Fills mItemsLayout with the rows around the current item: half the visible rows and one
     * more on each side. Rows past the ends of a non-cyclic wheel are left blank.
     */
    private void buildItems(int itemHeight) {
        for (int i = mItemsLayout.getChildCount() - 1; i >= 0; i--) {
            View view = mItemsLayout.getChildAt(i);
            mItemsLayout.removeViewAt(i);
            if (!(view.getTag() instanceof Blank)) {
                mRecycledItems.add(view);
            }
        }
        int count = getItemsCount();
        int half = mVisibleItems / 2 + 1;
        for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
            int index = mCyclic ? ((i % count) + count) % count : i;
            View view = index >= 0 && index < count ? mAdapter.getItem(index, mRecycledItems.poll(), mItemsLayout) : null;
            if (view == null) {
                view = new View(getContext());
                view.setTag(new Blank());
            }
            mItemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        buildItems(itemHeight);
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());

        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        int half = mVisibleItems / 2 + 1;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        canvas.translate(getPaddingLeft(), centerTop - half * itemHeight + mScrollingOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();

        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownY = mLastTouchY = event.getY();
                mMoved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoved && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                    startScrolling();
                }
                if (mMoved) {
                    doScroll((int) (event.getY() - mLastTouchY));
                    mLastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        mLastScrollY = 0;
                        mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        invalidate();
                    } else {
                        finishScrolling();
                    }
                } else if (mScrolling) {
                    finishScrolling();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap: select the row tapped.
                    int center = getHeight() / 2;
                    int rows = (int) Math.floor((event.getY() - center) / getItemHeight() + 0.5f);
                    if (rows != 0) {
                        setCurrentItem(mCurrentItem + rows);
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (!mScrolling || mScroller.isFinished()) {
            return;
        }
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            if (mScroller.isFinished()) {
                finishScrolling();
            } else {
                invalidate();
            }
        } else {
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Snaps to the nearest item and tells the scrolling listeners.
     */
    private void finishScrolling() {
        mScroller.forceFinished(true);
        int itemHeight = getItemHeight();
        if (Math.abs(mScrollingOffset) > itemHeight / 2) {
            doScroll(mScrollingOffset > 0 ? itemHeight - mScrollingOffset : -itemHeight - mScrollingOffset);
        }
        mScrollingOffset = 0;
        invalidate();
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(mScrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Turns the wheel by delta pixels, moving the current item for each whole row passed. A
     * non-cyclic wheel stops at its first and last items.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        mScrollingOffset += delta;
        int rows = mScrollingOffset / itemHeight;
        int position = mCurrentItem - rows;
        if (mCyclic) {
            position = ((position % count) + count) % count;
        } else if (position < 0) {
            rows = mCurrentItem;
            position = 0;
            mScrollingOffset = Math.min(mScrollingOffset, rows * itemHeight);
        } else if (position >= count) {
            rows = mCurrentItem - count + 1;
            position = count - 1;
            mScrollingOffset = Math.max(mScrollingOffset, rows * itemHeight);
        }
        mScrollingOffset -= rows * itemHeight;
        if (position != mCurrentItem) {
            setCurrentItem(position);
        }
        invalidate();
    }

    /**
     * Tag of the blank rows past the ends, which are not reused for items.
     */
    private static class Blank {
    }
}
