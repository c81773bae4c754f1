/*
 * Base for DelegateAdapter sections, each holding its own layout helper and an item list it owns.
 * The setters fill that list, and getItemCount and getItem read from it. The click listeners
 * stored here are left for subclasses to invoke from their bindings.
 */
package com.pelnenor.yixueshi.ui.adapter.base;

import android.content.Context;
import android.view.View;

import com.qualedex.component.widget.recyclerview.RecyclerViewHolder;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseVLayoutAdapter<T> extends DelegateAdapter.Adapter<RecyclerViewHolder> {
    protected LayoutHelper mLayoutHelper;
    protected Context mContext;
    /**
     * Starts as an empty ArrayList in the constructor, so the null checks below only matter if a
     * subclass replaces it.
     */
    protected List<T> mList;

    public ItemClickListener mItemClickListener;
    public ItemChildClickListener mItemChildClickListener;

    public BaseVLayoutAdapter(Context context, LayoutHelper layoutHelper) {
        this.mContext = context;
        this.mLayoutHelper = layoutHelper;
        this.mList = new ArrayList<>();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Hands back the helper given at construction, which the DelegateAdapter uses to lay out
        // this section.
        return mLayoutHelper;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Copies the items into the owned list instead of keeping the caller's list, and a null
     * argument just empties it. No change notification is sent, so callers must notify afterwards.
     */
    public void setList(List<T> list) {
        if (mList != null) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }
    }

    public void addList(List<T> list) {
        if (list == null) {
            return;
        }
        if (mList != null) {
            mList.addAll(list);
        }
    }

    /**
     * Replaces the whole content with this one item, leaving a count of 1.
     */
    public void setItem(T item) {
        if (mList != null) {
            mList.clear();
            mList.add(item);
        }
    }

    public T getItem(int position) {
        if (mList != null) {
            // Throws IndexOutOfBoundsException for a position outside 0..size-1.
            return mList.get(position);
        }
        return null;
    }

    public void addItem(T item) {
        mList.add(item);
    }

    /*==================================================================
    * 条目点击
    ====================================================================*/
    public interface ItemClickListener<T> {
        void onItemClick(T data);
    }

    public interface ItemChildClickListener<T> {
        void onItemViewClick(T data, View view);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setItemChildClickListener(ItemChildClickListener listener) {
        this.mItemChildClickListener = listener;
    }

}
