/*
 * URLSpan subclass that routes clicks to an OnClickLinkListener with its URL instead of the
 * default URLSpan action. It draws in the paint's link colour, underlined. CREATOR rebuilds spans
 * from a Parcel through URLSpan's parcel constructor, so a restored span has no listener.
 */
package com.pelnenor.yixueshi.widget.richeditor.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.pelnenor.yixueshi.widget.richeditor.OnClickLinkListener;

class LinkStyleSpan extends URLSpan {
    private OnClickLinkListener clickLinkInterface;

    public LinkStyleSpan(OnClickLinkListener linkInterface, String url) {
        super(url);
        clickLinkInterface = linkInterface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }

    @Override
    public void onClick(View widget) {
        // With no listener, a click does nothing.
        if (clickLinkInterface != null) {
            clickLinkInterface.onClickLink(getURL());
        }
    }

    public static Parcelable.Creator<LinkStyleSpan> CREATOR = new Parcelable.Creator<LinkStyleSpan>() {
        @Override
        public final LinkStyleSpan createFromParcel(Parcel in) {
            return new LinkStyleSpan(in);
        }

        @Override
        public final LinkStyleSpan[] newArray(int size) {
            return new LinkStyleSpan[size];
        }
    };

    private LinkStyleSpan(Parcel in) {
        // Only the URL comes from the parcel; clickLinkInterface stays null.
        super(in);
    }
}
