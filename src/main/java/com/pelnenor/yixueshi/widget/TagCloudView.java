/*
 * Lays out tag views from left to right and wraps to a new line when the next view would cross the
 * right padding, with configurable horizontal and vertical gaps. The views come from a
 * BaseListAdapter. setTagAdapter keeps the first adapter it receives and registers a
 * DataChangeObserver on it. drawLayout then reuses existing children as convert views and adds or
 * removes children so their number matches the adapter count. onMeasure and onLayout repeat the
 * same wrap walk: the first finds the total height and the second places each child. A tap reports
 * the tag's adapter position to OnTagClickListener.
 */
package com.pelnenor.yixueshi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualedex.component.widget.listview.ListViewHolder;
import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.ui.adapter.base.BaseListAdapter;

import java.util.List;
import java.util.Random;

public class TagCloudView extends ViewGroup {

    private Random mRandom = new Random();

    /**
     * Field initializers run after the ViewGroup constructor returns, so getResources() works here
     * and both defaults exist before the constructor body reads attributes.
     */
    private final float default_horizontal_spacing = dp2px(8);
    private final float default_vertical_spacing = dp2px(4);

    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    private BaseListAdapter<String> mTagAdapter;
    private DataChangeObserver mDataChangeObserver;

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TagCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // defStyle is passed both as the default style attribute and as the default style
        // resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TagCloudView,
                defStyle, defStyle);
        // index 0: horizontal spacing, index 1: vertical spacing
        mHorizontalSpacing = (int) a.getDimension(0, default_horizontal_spacing);
        // getDimension returns pixels and the int cast truncates them; for example, 4dp at density
        // 2.625 is 10.5 and is stored as 10.
        mVerticalSpacing = (int) a.getDimension(1, default_vertical_spacing);
    }

    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public float sp2px(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    /**
     * Brings the children in line with the adapter. Each existing child is passed to getView as
     * the convert view, and every bound view gets a click listener that reports its position.
     */
    private void drawLayout() {
        // With no adapter or an empty list, the tags shown before are removed.
        if (mTagAdapter == null || mTagAdapter.getCount() == 0) {
            removeAllViews();
            return;
        }

        int childCount = getChildCount();
        int count = mTagAdapter.getCount();

        if (childCount > count) {
            int removeCount = childCount - count;
   /* 移除多余的视图 */
            for (int i = 0; i < removeCount; i++) {
                // Removing index 0 again and again drops the first removeCount children; for
                // example, 5 children and 3 tags remove the first two and rebind the remaining
                // three.
                removeViewAt(0);
            }

            for (int i = 0; i < count; i++) {
                // Copied into a final local so each listener reports the index it was bound at.
                final int position = i;
                View view = mTagAdapter.getView(i, getChildAt(i), TagCloudView.this);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        } else if (childCount < count) {
            for (int i = 0; i < count; i++) {
                final int position = i;
                View view;
                // Positions past the existing children get a fresh view from getView with no
                // convert view, and that view is appended; for example, 2 children and 4 tags
                // rebind two and add two.
                if (i < childCount) {
                    view = mTagAdapter.getView(i, getChildAt(i), TagCloudView.this);
                } else {
                    view = mTagAdapter.getView(i, null, TagCloudView.this);
                    addView(view);
                }

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        } else {
            for (int i = 0; i < count; i++) {
                final int position = i;
                View view = mTagAdapter.getView(i, getChildAt(i), TagCloudView.this);
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnTagClickListener != null) {
                            mOnTagClickListener.onTagClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get left and right padding
        int specWidth = widthMeasureSpec;
        // resolveSize(0, spec) gives the spec's size for EXACTLY and AT_MOST and 0 for
        // UNSPECIFIED, so the view takes the full width it is offered.
        int width = resolveSize(0, specWidth);
        int lineShowSize = 0;

        int curWidth, curHeight, curLeft, curTop, maxHeightInThisLine;
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();

        curLeft = paddingLeft;
        curTop = paddingTop;
        maxHeightInThisLine = 0;

        // measure each child and track line wrapping
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            final ViewGroup.LayoutParams lp = childView.getLayoutParams();
            // Each child is measured against the parent spec minus padding, using its own
            // layout_width and layout_height.
            childView.measure(
                    getChildMeasureSpec(
                            widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                    getChildMeasureSpec(
                            heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));

            curWidth = childView.getMeasuredWidth();
            curHeight = childView.getMeasuredHeight();
            maxHeightInThisLine = Math.max(curHeight, maxHeightInThisLine);

            // A child starts a new line when its right edge plus the right padding would pass the
            // width. Example: width 300, padding 10, spacing 16, each child 120 wide. The first
            // two end at 130 and 266; the third would need 412 with padding, so it wraps.
            if (curLeft + curWidth + paddingRight > width) {
                curLeft = paddingLeft;
                curTop += curHeight + mVerticalSpacing;

                maxHeightInThisLine = curHeight;
            }

            curLeft += curWidth + mHorizontalSpacing;
        }

        // The height is the last line's top plus its tallest child plus the bottom padding.
        // Continuing the example with children 40 tall, vertical spacing 8 and top padding 10:
        // line two starts at 10 + 40 + 8 = 58, so the height is 58 + 40 + 10 = 108.
        lineShowSize = (curTop + maxHeightInThisLine + paddingBottom) + 0;
        int height = resolveSize(lineShowSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Get left and right padding
        int width = r - l;

        int curWidth, curHeight, curLeft, curTop, maxHeightInThisLine;
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();

        curLeft = paddingLeft;
        curTop = paddingTop;
        maxHeightInThisLine = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            curWidth = child.getMeasuredWidth();
            curHeight = child.getMeasuredHeight();
            maxHeightInThisLine = Math.max(curHeight, maxHeightInThisLine);

            if (curLeft + curWidth + paddingRight > width) {
                curLeft = paddingLeft;
                // The next line starts below the tallest child seen on the current line. That
                // maximum already includes this child, because it is taken before the wrap test.
                curTop += maxHeightInThisLine + mVerticalSpacing;
                maxHeightInThisLine = curHeight;
            }

            child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);
            curLeft += curWidth + mHorizontalSpacing;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Builds layout parameters from the child's XML attributes.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Plain ViewGroup.LayoutParams carry only width and height, and onMeasure passes those to
        // getChildMeasureSpec.
        return new ViewGroup.LayoutParams(getContext(), attrs);
    }

    /**
     * Only the first adapter is kept. Later calls copy the given adapter's list into it with
     * setList, and the tags are redrawn only through the observer's onChanged.
     */
    public void setTagAdapter(BaseListAdapter adapter) {
        if (mTagAdapter == null) {
            mTagAdapter = adapter;
            if (mDataChangeObserver == null) {
                mDataChangeObserver = new DataChangeObserver();
                mTagAdapter.registerDataSetObserver(mDataChangeObserver);
            }

            drawLayout();
        } else {
            mTagAdapter.setList(adapter.getList());
        }
    }

    /**
     * Each call wraps the list in a new TagAdapter, but after the first call only that adapter's
     * list is used.
     */
    public void setTagList(List<String> list) {
        setTagAdapter(new TagAdapter(getContext(), list));
    }

    /**
     * Needs an adapter to have been set first; until then mTagAdapter is null.
     */
    public String getItem(int index) {
        return mTagAdapter.getItem(index);
    }

    /**
     * Binds each string as the text of its item view. The root of adapter_cloud_tag_item must be a
     * TextView, because the convert view is cast to one.
     */
    private final class TagAdapter extends BaseListAdapter<String> {

        public TagAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected int onBindItemViewResId() {
            return R.layout.adapter_cloud_tag_item;
        }

        @Override
        protected void onBindItemViewData(ListViewHolder holder, String item) {
            TextView textView = (TextView) holder.getConvertView();
            textView.setText(item);
        }
    }

    private final class DataChangeObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            // Reruns drawLayout on every notified change so the children match the new list.
            drawLayout();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }

    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(int position);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.mOnTagClickListener = listener;
    }
}
