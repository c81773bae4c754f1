package com.pelnenor.yixueshi.widget.richeditor.dslv;

import android.graphics.Point;
import android.view.View;

/**
 * Makes, moves and drops the floating view that a DragSortListView shows while an item is dragged.
 */
public interface FloatViewManager {

    View onCreateFloatView(int position);

    void onDragFloatView(View floatView, Point position, Point touch);

    void onDestroyFloatView(View floatView);
}
