/*
 * Callback reporting a content edit by type and starting position.
 */
package com.pelnenor.yixueshi.widget.richeditor;

public interface OnContentEditListener {
    void onContentEditor(int editType, int fromPosition);
}
