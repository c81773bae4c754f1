/*
 * Each setter looks up its view by id through getView, which searches itemView once per id and
 * caches the result in a SparseArray. It then applies one change and returns this, so calls can be
 * chained. The cast to the expected view type is unchecked, so pairing an id with the wrong type
 * fails with ClassCastException in that setter.
 */
package com.qualedex.component.widget.recyclerview;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualedex.component.imageloader.ImageLoader;

/**
 * Holder that caches the views it looks up by id and sets them by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    /**
     * Keyed by view id. The holder keeps its own views, so entries stay valid for as long as the
     * holder lives.
     */
    private SparseArray<View> mViews = new SparseArray<>();
    /**
     * Position in the adapter's data list, set on each bind.
     */
    private int mDataPosition = RecyclerView.NO_POSITION;

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
    }

    public int getDataPosition() {
        return mDataPosition;
    }

    public void setDataPosition(int dataPosition) {
        mDataPosition = dataPosition;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id that is not found caches null, and null reads as a miss, so the search repeats
            // on every call. Setters then throw NullPointerException on that view.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public RecyclerViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public RecyclerViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public RecyclerViewHolder setTextColorRes(@IdRes int viewId, @ColorRes int colorRes) {
        // Resolves the colour resource with the holder's context and then delegates to
        // setTextColor.
        return setTextColor(viewId, ContextCompat.getColor(mContext, colorRes));
    }

    public RecyclerViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public RecyclerViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerViewHolder setImageUrl(@IdRes int viewId, String url) {
        ImageView view = getView(viewId);
        // Loading goes through ImageLoader with the holder's context and the cached view.
        ImageLoader.load(mContext, view, url);
        return this;
    }

    /**
     * The default image shows while loading and when the load fails.
     */
    public RecyclerViewHolder setImageUrl(@IdRes int viewId, String url, @DrawableRes int defaultResId) {
        ImageView view = getView(viewId);
        ImageLoader.load(mContext, view, url, ImageLoader.getRequestOptions(defaultResId));
        return this;
    }

    public RecyclerViewHolder setVisible(@IdRes int viewId, boolean visible) {
        // A hidden view uses GONE, so it takes no layout space, and visible restores VISIBLE.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        // With the adapter's OnAdapterItemChildClickListener, clicks on this view are reported
        // with the item's data position.
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
