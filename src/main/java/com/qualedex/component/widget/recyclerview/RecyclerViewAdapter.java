/*
 * Lays out adapter positions as headers, then data items, then footers. getItemViewType encodes
 * headers and footers as offsets from two negative bases. onCreateViewHolder reuses the stored
 * header or footer View for those types, and every other type gets a new holder for the subclass's
 * item layout. Binding skips headers and footers, turns the position into a data index, calls the
 * subclass and attaches a shared click listener. A click finds its data index by walking up to the
 * RecyclerView and subtracting the external and own header counts from the layout position. Every
 * list change calls notifyDataSetChanged.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with optional header and footer views. Subclasses give the item layout and bind
 * one item; listeners get the position in the data list.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // Header i has view type TYPE_HEADER + i, footer i has TYPE_FOOTER + i.
    private static final int TYPE_HEADER = -200000;
    /**
     * The bases are 100000 apart, so the header and footer type ranges stay separate while each
     * list holds fewer than 100000 views. Data items use type 0.
     */
    private static final int TYPE_FOOTER = -300000;

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;
    protected List<T> mDataList = new ArrayList<>();

    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();
    /**
     * Items that a wrapping list shows ahead of this adapter's own (XRecyclerView's headers).
     */
    private int mExternalHeaderViewsCount;

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    /**
     * A single instance serves every item view. It works out the position at click time, so it
     * follows moved items without a rebind.
     */
    private final View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getDataPosition(v);
            if (mOnItemClickListener != null && position >= 0) {
                mOnItemClickListener.onItemClick(v, position);
            }
        }
    };

    public RecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public RecyclerViewAdapter(Context context, List<T> list) {
        mContext = context;
        if (list != null) {
            // The items are copied into the adapter's own list, so later changes to the caller's
            // list do not reach it.
            mDataList.addAll(list);
        }
    }

    /**
     * Layout of one data item.
     */
    @LayoutRes
    protected abstract int onBindItemViewResId();

    protected abstract void onBindItemViewData(RecyclerViewHolder holder, T item);

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mDataList.size() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaderViews.size()) {
            return TYPE_HEADER + position;
        }
        // Data positions, and any position past the footers, get type 0.
        int footer = position - mHeaderViews.size() - mDataList.size();
        if (footer >= 0 && footer < mFooterViews.size()) {
            return TYPE_FOOTER + footer;
        }
        return 0;
    }

    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            // The same View instance is handed out every time. detach first removes it from any
            // earlier parent, because a View can have only one parent.
            return new RecyclerViewHolder(mContext, detach(mHeaderViews.get(viewType - TYPE_HEADER)));
        }
        if (isFooterType(viewType)) {
            return new RecyclerViewHolder(mContext, detach(mFooterViews.get(viewType - TYPE_FOOTER)));
        }
        return new RecyclerViewHolder(mContext, getItemView(onBindItemViewResId(), parent));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (isHeaderType(viewType) || isFooterType(viewType)) {
            return;
        }
        RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
        // Adapter position 5 with 2 headers binds data item 3.
        int dataPosition = position - mHeaderViews.size();
        viewHolder.setDataPosition(dataPosition);
        onBindItemViewData(viewHolder, getItem(dataPosition));
        bindItemViewClickListener(viewHolder, dataPosition);
    }

    /**
     * Makes a click on the item view reach the OnItemClickListener. Subclasses that override
     * onBindViewHolder call it themselves.
     */
    protected void bindItemViewClickListener(RecyclerViewHolder holder, int dataPosition) {
        holder.setDataPosition(dataPosition);
        holder.itemView.setOnClickListener(mItemClickListener);
    }

    private boolean isHeaderType(int viewType) {
        // Only types inside the range of current headers count, so a type becomes invalid once it
        // passes the header list's size.
        return viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size();
    }

    private boolean isFooterType(int viewType) {
        return viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size();
    }

    private View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // A view built in code without layout params gets full width and wrap-content height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /**
     * Data position of the item holding the view, or -1.
     */
    private int getDataPosition(View view) {
        View child = view;
        ViewParent parent = view.getParent();
        // Climbs from the clicked descendant to the item's root, which is the RecyclerView's
        // direct child that getChildViewHolder expects.
        while (parent instanceof View && !(parent instanceof RecyclerView)) {
            child = (View) parent;
            parent = parent.getParent();
        }
        if (!(parent instanceof RecyclerView)) {
            return -1;
        }
        RecyclerView.ViewHolder holder = ((RecyclerView) parent).getChildViewHolder(child);
        if (holder == null || holder.getLayoutPosition() == RecyclerView.NO_POSITION) {
            return -1;
        }
        // Layout position 6 with 1 external header and 2 own headers gives data index 3. A header
        // click gives a negative index, and the click listeners ignore it.
        return holder.getLayoutPosition() - mExternalHeaderViewsCount - mHeaderViews.size();
    }

    public void setExternalHeaderViewsCount(int count) {
        mExternalHeaderViewsCount = count;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        // A new header moves every later position, so the whole set is refreshed.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyDataSetChanged();
    }

    public List<T> getList() {
        // This is the live backing list, so changes made through it show only after setList or a
        // notify call.
        return mDataList;
    }

    /**
     * Replaces the items with a copy of the list and refreshes.
     */
    public void setList(List<T> list) {
        // Passing getList() itself skips the clear, which would otherwise empty the list before
        // copying it. It then just refreshes.
        if (list != mDataList) {
            mDataList.clear();
            if (list != null) {
                mDataList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    public void addList(List<T> list) {
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        // position is a data index, not an adapter position. Values out of range are ignored and
        // trigger no refresh.
        if (position >= 0 && position < mDataList.size()) {
            mDataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public T getItem(int position) {
        // An index outside the data list throws IndexOutOfBoundsException.
        return mDataList.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(View view, int position);
    }

    /**
     * Set on a child view of an item (RecyclerViewHolder.setOnClickListener) to pass its clicks
     * on to the OnItemChildClickListener.
     */
    public class OnAdapterItemChildClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int position = getDataPosition(v);
            if (mOnItemChildClickListener != null && position >= 0) {
                // position is the data index, found the same way as for whole-item clicks.
                mOnItemChildClickListener.onItemChildClick(v, position);
            }
        }
    }
}
