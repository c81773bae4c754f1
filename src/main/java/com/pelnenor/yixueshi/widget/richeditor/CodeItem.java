/*
 * Row for a code block: binds the block's plain text to a BlockStyleText and reports focus and
 * clicks to the editor as type CODE. Its BlockTextInterface is built with splitting off, so enter
 * inside the text is not handled. No style or entity ranges are passed, so the code shows
 * unstyled.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.view.View;
import android.widget.EditText;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;
import com.pelnenor.yixueshi.widget.richeditor.view.BlockStyleText;

/**
 * 代码行
 */
class CodeItem extends AbstractItem {
    private BlockStyleText text;

    public CodeItem(View itemView) {
        super(itemView);
        text = (BlockStyleText) itemView.findViewById(R.id.rd__text);
    }

    @Override
    public void bindData(int position, int viewType, int state, Block block,
                         SelectItem selectItem,
                         RichEditItemInterface richEditItemInterface) {
        text.setText(block.text);
        // A new interface is made on each bind, so edits go to the Block now bound and not to one
        // from an earlier use of the holder.
        text.setRichTextInterface(new BlockTextInterface(false, block, selectItem,
                richEditItemInterface.getBlockEditInterface(),
                richEditItemInterface.getRichFocusChangeListener(),
                richEditItemInterface.getContentEditorInterface()));
        text.bindData(block.text, null, null, richEditItemInterface.getEntityMap());
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus reports the current selection start with the last flag true; a
                // click reports the same values with false.
                if (hasFocus && richEditItemInterface.getRichFocusChangeListener() != null) {
                    richEditItemInterface.getRichFocusChangeListener().onEditFocusChange(getAdapterPosition(),
                            text.getSelectionStart(),
                            RichEditItemType.CODE.value(),
                            true);
                }
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (richEditItemInterface.getRichFocusChangeListener() != null) {
                    richEditItemInterface.getRichFocusChangeListener().onEditFocusChange(getAdapterPosition(),
                            text.getSelectionStart(),
                            RichEditItemType.CODE.value(),
                            false);
                }
            }
        });
    }

    @Override
    public EditText getEditText(int index) {
        // Returns the same box for any index, which lets the AbstractItem line helpers work on
        // this row.
        return text;
    }
}
