/*
 * Wraps another RecyclerView scroll listener so that image loading pauses while a fling settles
 * and resumes once scrolling is dragged or stops, then forwards every scroll callback to the
 * wrapped listener. The loader and the wrapped listener are both optional and can be replaced at
 * any time through the setters; a null one is simply skipped.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.support.v7.widget.RecyclerView;

class PauseScrollListener extends RecyclerView.OnScrollListener {
  private RecyclerView.OnScrollListener mOnScrollListener;
  private RichEditImageLoader mRichEditImageLoader;

  public PauseScrollListener(RichEditImageLoader richEditImageLoader,
      RecyclerView.OnScrollListener onScrollListener) {
    this.mRichEditImageLoader = richEditImageLoader;
    this.mOnScrollListener = onScrollListener;
  }

  @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    // Only SCROLL_STATE_SETTLING pauses. Both DRAGGING and IDLE resume loading and refresh focus,
    // and that branch casts the view, so this listener must only be attached to a
    // RichEditRecyclerView.
    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
      if (mRichEditImageLoader != null) {
        mRichEditImageLoader.pauseTag(recyclerView.getContext());
      }
    } else {
      if (mRichEditImageLoader != null) {
        mRichEditImageLoader.resumeTag(recyclerView.getContext());
      }
      ((RichEditRecyclerView) recyclerView).updateFocusAfterScroll();
    }
    if (mOnScrollListener != null) {
      mOnScrollListener.onScrollStateChanged(recyclerView, newState);
    }
  }

  @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    if (mOnScrollListener != null) {
      mOnScrollListener.onScrolled(recyclerView, dx, dy);
    }
  }

  public void setRichEditImageLoader(RichEditImageLoader richEditImageLoader) {
    this.mRichEditImageLoader = richEditImageLoader;
  }

  public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
    this.mOnScrollListener = onScrollListener;
  }
}
