/*
 * Keeps its own ArrayList copy of the items and binds each row through ListViewHolder.get, leaving
 * the layout id and the binding of one item to the two abstract hooks that subclasses implement.
 */
package com.pelnenor.yixueshi.ui.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qualedex.component.widget.listview.ListViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the app's AdapterView-style adapters: one layout per item, bound through a
 * ListViewHolder.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Never null: the constructor and setList copy into this list instead of replacing it, so
     * getList always returns the same list object.
     */
    protected List<T> mList = new ArrayList<>();

    public BaseListAdapter(Context context, List<T> list) {
        mContext = context;
        // A null list leaves the adapter empty.
        if (list != null) {
            mList.addAll(list);
        }
    }

    protected abstract int onBindItemViewResId();

    protected abstract void onBindItemViewData(ListViewHolder holder, T item);

    public List<T> getList() {
        return mList;
    }

    /**
     * Replaces the items with a copy of the list and notifies the observers.
     */
    public void setList(List<T> list) {
        // Passing back the list from getList skips the clear, which would otherwise empty it
        // before the copy; observers are still notified.
        if (list != mList) {
            mList.clear();
            if (list != null) {
                mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout id is asked for on every row; the holder's convert view is returned for the
        // list to reuse.
        ListViewHolder holder = ListViewHolder.get(mContext, convertView, parent, onBindItemViewResId());
        onBindItemViewData(holder, getItem(position));
        return holder.getConvertView();
    }
}
