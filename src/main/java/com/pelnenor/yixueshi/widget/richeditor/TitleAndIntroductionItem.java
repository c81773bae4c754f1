/*
 * Wraps the title-and-introduction header as a list row. The constructor inflates the view through
 * the interface, which also sets the two edit fields that this row hands out by type.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.view.ViewGroup;
import android.widget.EditText;

import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

class TitleAndIntroductionItem extends HeaderFooterItem {

    private TitleAndIntroductionInterface mTitleAndIntroduction;

    public TitleAndIntroductionItem(ViewGroup parent, TitleAndIntroductionInterface titleAndIntroduction) {
        super(titleAndIntroduction.createHeaderFooter(parent, false));
        mTitleAndIntroduction = titleAndIntroduction;
    }

    @Override
    public void bindData(int type, int position, int total, Block block, SelectItem selection, RichEditItemInterface richEditor) {
    }

    @Override
    public EditText getEditText(int type) {
        // Maps TITLE and INTRODUCTION types to the matching field; any other type returns null.
        if (type == RichEditItemType.TITLE.value()) {
            return mTitleAndIntroduction.mTitleEdit;
        } else if (type == RichEditItemType.INTRODUCTION.value()) {
            return mTitleAndIntroduction.mIntroductionEdit;
        }
        return null;
    }

    @Override
    public void updateSelected(int selectIndex, int cursorSelection, int elementType,
            boolean isSelectAll) {
        // The header counts as selected only when the selection index equals this row's current
        // adapter position; otherwise both fields lose focus.
        boolean isSelect = selectIndex == getAdapterPosition();
        mTitleAndIntroduction.updateSelected(isSelect, cursorSelection, elementType);
    }
}
