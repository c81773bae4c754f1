/*
 * Callback reporting a focused position together with its RichEditItemData.
 */
package com.pelnenor.yixueshi.widget.richeditor;

public interface OnRichEditFocusListener {
    void onEditFocusChange(int position, RichEditItemData item);
}
