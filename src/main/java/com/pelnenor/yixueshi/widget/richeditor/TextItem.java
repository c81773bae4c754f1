/*
 * Binds a plain text block to a styled editable text view in the rich editor list. It wires the
 * view to the editor's hint, link-click listener, edit callbacks and focus listener. Focus and
 * clicks are reported as UNSTYLED together with the row's adapter position.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;
import com.pelnenor.yixueshi.widget.richeditor.view.BlockStyleText;

class TextItem extends AbstractItem {
    // content text
    private BlockStyleText text;

    public TextItem(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.rd__text);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void bindData(int type, int position, int total, final Block block, final SelectItem
            selection, final RichEditItemInterface richEditor) {
        // Only rows at adapter positions 0 and 1 show the editor hint; later rows get null, which
        // clears any hint left on a recycled view.
        if (position > 1) {
            text.setHint(null);
        } else {
            text.setHint(richEditor.getHint());
        }
        text.setClickLinkInterface(richEditor.getClickLinkListener());
        // A new callback object is built on every bind, so it refers to this bind's block and
        // selection, not those of a row this view held before.
        text.setRichTextInterface(
                new BlockTextInterface(true
                        , block
                        , selection
                        , richEditor.getBlockEditInterface()
                        , richEditor.getRichFocusChangeListener()
                        , richEditor.getContentEditorInterface())
        );
        text.bindData(block.text, block.inlineStyleRanges, block.entityRanges
                , richEditor.getEntityMap());
        // Gaining focus reports true as the last argument and a click reports false;
        // getAdapterPosition is read when the event fires, so it follows later list moves.
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && richEditor.getRichFocusChangeListener() != null) {
                    richEditor.getRichFocusChangeListener().onEditFocusChange(getAdapterPosition(), text.getSelectionStart(),
                            RichEditItemType.UNSTYLED.value(), true);
                }
            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (richEditor.getRichFocusChangeListener() != null) {
                    richEditor.getRichFocusChangeListener().onEditFocusChange(getAdapterPosition(), text.getSelectionStart(),
                            RichEditItemType.UNSTYLED.value(), false);
                }
            }
        });
    }

    @Override
    public EditText getEditText(int type) {
        return text;
    }
}
