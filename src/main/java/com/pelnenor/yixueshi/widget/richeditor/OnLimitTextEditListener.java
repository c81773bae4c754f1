/*
 * Callback for text past maxCount; ImageItem passes 140 with its position.
 */
package com.pelnenor.yixueshi.widget.richeditor;

public interface OnLimitTextEditListener {
    void onContentExceed(int position, int type, int maxCount);
}
