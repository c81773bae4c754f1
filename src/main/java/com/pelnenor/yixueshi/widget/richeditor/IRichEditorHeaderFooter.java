/*
 * Header or footer row contract: createHeaderFooter builds its view, bindHeaderFooter refreshes
 * it.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.view.View;
import android.view.ViewGroup;

public interface IRichEditorHeaderFooter {
    // Header 附加数据
    void bindHeaderFooter(int position, OnRichFocusChangeListener focus);
    View createHeaderFooter(ViewGroup data, boolean isMove);
}
