/*
 * Focus callback; ImageItem sends position -1 with NONE when deselecting.
 */
package com.pelnenor.yixueshi.widget.richeditor;

public interface OnRichFocusChangeListener {
    void onEditFocusChange(int position, int cursorPosition, int itemType, boolean isKeyboardHide);
}
