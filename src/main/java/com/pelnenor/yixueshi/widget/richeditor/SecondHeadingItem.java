/*
 * View holder for a second-level heading row whose item view is a BlockStyleText. Each bind
 * installs a fresh BlockTextInterface for the block. It also installs listeners that report focus
 * gains and clicks to the rich focus listener with the adapter position, the selection start and
 * the SECOND_HEADING type.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;
import com.pelnenor.yixueshi.widget.richeditor.view.BlockStyleText;

/**
 * Item for one of {@link BlockStyleText}.
 *
 */
class SecondHeadingItem extends AbstractItem {
	
	private BlockStyleText text;
	
	public SecondHeadingItem(View itemView) {
		super(itemView);
		text = (BlockStyleText)itemView;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void bindData(int index, final int lineNumber, int lineCount, Block block, SelectItem selectItem, final RichEditItemInterface richEditItemInterface) {
		text.setRichTextInterface(new BlockTextInterface(true, block, selectItem,
				richEditItemInterface.getBlockEditInterface(),
				richEditItemInterface.getRichFocusChangeListener(),
				richEditItemInterface.getContentEditorInterface()));
		text.bindData(block.text);
		// Position and cursor are read when the event fires, so moves after binding are reflected.
		// Focus gains pass true, clicks pass false, and losing focus reports nothing.
		text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					int position = getAdapterPosition();
					int cursorPosition = text.getSelectionStart();
					if (richEditItemInterface.getRichFocusChangeListener() != null) {
						richEditItemInterface.getRichFocusChangeListener().onEditFocusChange(position, cursorPosition, RichEditItemType.SECOND_HEADING.value(), true);
					}
				}
			}
		});
		text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = getAdapterPosition();
				int cursorPosition = text.getSelectionStart();
				if (richEditItemInterface.getRichFocusChangeListener() != null) {
					richEditItemInterface.getRichFocusChangeListener().onEditFocusChange(position, cursorPosition, RichEditItemType.SECOND_HEADING.value(), false);
				}
			}
		});
	}

	@Override
	public EditText getEditText(int cursorPosition) {
		return text;
	}

}
