/*
 * Row holder with no content: bindData does nothing and getEditText stays null, so the
 * AbstractItem line helpers return 0.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.view.View;

import com.pelnenor.yixueshi.widget.richeditor.model.Block;

class HeaderFooterItem extends AbstractItem {

    public HeaderFooterItem(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(int position, int viewType, int state, Block block, SelectItem selectItem, RichEditItemInterface richEditItemInterface) {

    }
}
