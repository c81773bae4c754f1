/*
 * Binds a quote block into a list item: a styled EditText shows the block's text, inline styles
 * and entity links, and a quote icon is shown or hidden by item type. Edits go through a
 * BlockTextInterface built from the item interface's listeners. Focus gains and clicks both report
 * the adapter position, cursor offset and QUOTE type to the focus-change listener, with the last
 * argument telling a focus gain (true) from a click (false).
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelnenor.yixueshi.R;
import com.pelnenor.yixueshi.widget.richeditor.model.Block;
import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;
import com.pelnenor.yixueshi.widget.richeditor.view.BlockStyleText;

class QuoteItem extends AbstractItem {
  private BlockStyleText text;
  private ImageView quoteIcon;

  public QuoteItem(View itemView) {
    super(itemView);
    text = (BlockStyleText) itemView.findViewById(R.id.rd__text);
    quoteIcon = (ImageView) itemView.findViewById(R.id.rd__icon);
  }

  @TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override
  public void bindData(final int position, int offset, int itemType, Block block, SelectItem selectItem,
      final RichEditItemInterface richEditItemInterface) {
    text.setText(block.text);
    text.setClickLinkInterface(richEditItemInterface.getClickLinkListener());
    text.setRichTextInterface(
        new BlockTextInterface(true, block, selectItem, richEditItemInterface.getBlockEditInterface(),
            richEditItemInterface.getRichFocusChangeListener(), richEditItemInterface.getContentEditorInterface()));
    text.bindData(block.text, block.inlineStyleRanges, block.entityRanges, richEditItemInterface.getEntityMap());
    text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is reported; losing focus is ignored. getAdapterPosition is read when
        // the event fires, not captured at bind time, so it stays right after rows move.
        if (hasFocus && richEditItemInterface.getRichFocusChangeListener() != null) {
          richEditItemInterface.getRichFocusChangeListener()
              .onEditFocusChange(getAdapterPosition(), QuoteItem.this.text.getSelectionStart(),
                  RichEditItemType.QUOTE.value(), true);
        }
      }
    });

    text.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (richEditItemInterface.getRichFocusChangeListener() != null) {
          richEditItemInterface.getRichFocusChangeListener()
              .onEditFocusChange(getAdapterPosition(), QuoteItem.this.text.getSelectionStart(),
                  RichEditItemType.QUOTE.value(), false);
        }
      }
    });
    // The icon is hidden for the QUOTE type itself and shown for any other type bound through this
    // holder; INVISIBLE keeps the icon's space in the layout.
    if (itemType == RichEditItemType.QUOTE.value()) {
      quoteIcon.setVisibility(View.INVISIBLE);
    } else {
      quoteIcon.setVisibility(View.VISIBLE);
    }
  }

  @Override public EditText getEditText(int richEditItemType) {
    return text;
  }

  /**
   * Overrides the icon only until the next bindData, which resets it from the item type.
   */
  public void showQuote(boolean show) {
    quoteIcon.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
  }
}
