/*
 * A drag-sort list that shows a preview copy of the editor content for reordering. setContent
 * builds a new adapter of blocks between freshly created header and footer views. startDragItem
 * scrolls the chosen row into place and hands it to the controller to float, and a drop reports
 * the from and to block positions plus the dropped row's top to the drag listener. endDrag empties
 * the adapter and removes the headers and footers it added, so setContent must run again before
 * the next drag.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.dslv.DragSortListView;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.model.Entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class RichEditDragAndDropView extends DragSortListView {
  private static final String TAG = "RichEditDragAndDropView";
  private RichEditController mController;
  private OnDragItemListener mDragItemListener;
  private RichEditImageLoader mRichEditImageLoader;
  private final DropListener mDropListener = new DropListener() {
    @Override public void drop(int from, int to) {
      // The to index counts blocks only, so the header count is added to get the list position
      // before reading that row's top.
      int removeTop = getSelectItemTop(getHeaderViewsCount() + to);
      if (mDragItemListener != null) {
        mDragItemListener.onEndDrag(removeTop, from, to, null, null);
      }
    }
  };
  private List<View> mHeaderViews;
  private List<View> mFooterViews;

  public RichEditDragAndDropView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * Returns the row's top in pixels, or 0 when the position lies above the first visible row; for
   * example position 5 with first visible 3 reads child 2.
   */
  private int getSelectItemTop(int selectViewPosition) {
    int firstVisibleItem = getFirstVisiblePosition();
    int selectImageViewTop = 0;
    if (selectViewPosition >= firstVisibleItem) {
      View selectImageView = getChildAt(selectViewPosition - firstVisibleItem);
      selectImageViewTop = selectImageView.getTop();
    }
    return selectImageViewTop;
  }

  private void init(Context context) {
    setDragEnabled(true);
    setItemsCanFocus(true);
    setMaxScrollSpeed(0.8f);
    // The one controller serves as float view manager and touch listener, so it both sees touches
    // that start drags and builds the floating view.
    mController = new NewRichEditController(0, R.id.rd__image, R.layout.rd__float, this, 0);
    setFloatViewManager(mController);
    setOnTouchListener(mController);
    setDropListener(mDropListener);
  }

  public void endDrag() {
    // The adapter is null until setContent has run once.
    RichEditDragAndDropAdapter adapter = (RichEditDragAndDropAdapter) getInputAdapter();
    if (adapter != null) {
      adapter.clear();
    }

    if (mHeaderViews != null) {
      for (View headerView : mHeaderViews) {
        removeHeaderView(headerView);
      }
      // The lists are cleared after removal so a second endDrag removes nothing again.
      mHeaderViews.clear();
    }
    if (mFooterViews != null) {
      for (View footerView : mFooterViews) {
        removeFooterView(footerView);
      }
      mFooterViews.clear();
    }
  }

  public void setContent(List<IRichEditorHeaderFooter> headerViews, List<IRichEditorHeaderFooter>
      footerViews, List<Block> blocks, HashMap<String, Entity> entityHashMap) {
    RichEditDragAndDropAdapter adapter = new RichEditDragAndDropAdapter(getContext(), entityHashMap);
    adapter.addAll(blocks);
    adapter.setRichEditImageLoader(mRichEditImageLoader);

    // Counts list rows: headers are bound at 0 to h-1, blocks follow, and footers start after
    // them; with 2 headers and 5 blocks the footers are bound at 7 and 8.
    int position = 0;
    if (headerViews != null) {
      if (mHeaderViews == null) {
        mHeaderViews = new ArrayList<>();
      } else {
        mHeaderViews.clear();
      }
      for (IRichEditorHeaderFooter richEditorHeaderFooter : headerViews) {
        View headerView = richEditorHeaderFooter.createHeaderFooter(this, false);
        richEditorHeaderFooter.bindHeaderFooter(position, null);
        mHeaderViews.add(headerView);
        addHeaderView(headerView);
        position++;
      }
    }

    // Blocks get no views here; the count only advances so footer positions skip past them.
    position += blocks.size();

    if (footerViews != null) {
      if (mFooterViews == null) {
        mFooterViews = new ArrayList<>();
      } else {
        mFooterViews.clear();
      }
      for (IRichEditorHeaderFooter richEditorHeaderFooter : footerViews) {
        View footerView = richEditorHeaderFooter.createHeaderFooter(this, false);
        richEditorHeaderFooter.bindHeaderFooter(position, null);
        mFooterViews.add(footerView);
        addFooterView(footerView);
        position++;
      }
    }

    setAdapter(adapter);
  }

  public void setRichEditImageLoader(RichEditImageLoader richEditImageLoader) {
    // Stored so the next setContent passes it on, and pushed to any current adapter.
    mRichEditImageLoader = richEditImageLoader;
    RichEditDragAndDropAdapter adapter = (RichEditDragAndDropAdapter) getInputAdapter();
    if (adapter != null) {
      adapter.setRichEditImageLoader(mRichEditImageLoader);
    }
  }

  public void setOnDragItemListener(OnDragItemListener onDragItemListener) {
    mDragItemListener = onDragItemListener;
  }

  /**
   * Does nothing before setContent or for a negative position. startDragPosition counts headers:
   * the list first scrolls so that row sits itemY pixels from the top, then the controller
   * receives the block index; with 1 header, position 4 starts dragging block 3.
   */
  public void startDragItem(Bitmap floatBitmap, int parentWidth, int startDragPosition, float x, float y, int itemX, int itemY) {
    if (getInputAdapter() == null) {
      return;
    }
    if (RichEditLogUtils.isDebug()) {
      RichEditLogUtils.d(TAG, "startDragItem position=" + startDragPosition + ", parentWidth=" + parentWidth + ", downX=" + x + ", downY=" + y
          + ", itemX=" + itemX + ", itemY=" + itemY);
    }
    if (startDragPosition >= 0) {
      setSelectionFromTop(startDragPosition, itemY);
      mController.startDrag(floatBitmap, parentWidth, startDragPosition - getHeaderViewsCount(), (int) x, (int) y, itemX, itemY);
    }
  }
}
