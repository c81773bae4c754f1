/*
 * Callback receiving the URL string of a clicked link.
 */
package com.pelnenor.yixueshi.widget.richeditor;

public interface OnClickLinkListener {
    void onClickLink(String url);
}
