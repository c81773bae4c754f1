/*
 * App-wide base for list adapters that only forwards the context and an optional initial list to
 * RecyclerViewAdapter.
 */
package com.pelnenor.yixueshi.ui.adapter.base;

import android.content.Context;

import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerViewAdapter<T> {

    public BaseRecyclerAdapter(Context context) {
        super(context);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        super(context, list);
    }
}
