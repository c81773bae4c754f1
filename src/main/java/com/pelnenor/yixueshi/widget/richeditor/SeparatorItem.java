/*
 * A list row for a separator block; bindData is empty, so the row ignores block, selection and
 * editor data.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.view.View;

import com.pelnenor.yixueshi.widget.richeditor.model.Block;

class SeparatorItem extends AbstractItem {

    public SeparatorItem(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(int type, int position, int total, Block block, SelectItem selection, RichEditItemInterface richEditor) {

    }
}
