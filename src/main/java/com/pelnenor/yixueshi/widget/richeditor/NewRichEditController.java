/*
 * Extends RichEditController so the float view built while dragging a card row hides its drag
 * handle icon; other row types keep the base float view unchanged.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.view.View;
import android.widget.ImageView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.dslv.DragSortListView;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

class NewRichEditController extends RichEditController {

    public NewRichEditController(int dragHandleId, int
            clickRemoveId, int floatViewMid, DragSortListView dslv, int sortEnabled) {
        super(dragHandleId, clickRemoveId, floatViewMid, dslv, sortEnabled);
    }

    @Override
    public View onCreateFloatView(int position) {
        View v = super.onCreateFloatView(position);

        // The row type comes from the list's input adapter at that position; the null check allows
        // layouts that have no drag handle.
        if (mDslv.getInputAdapter().getItemViewType(position) == RichEditItemType.CARD.value()) {
            ImageView dragHandle = (ImageView) v.findViewById(R.id.rd__ic_drag_and_drop);
            if (dragHandle != null) {
                dragHandle.setVisibility(View.GONE);
            }
        }

        return v;
    }
}
