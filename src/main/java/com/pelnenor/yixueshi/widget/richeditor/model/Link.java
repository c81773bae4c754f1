/*
 * Link payload for an entity: a single address string that is parcelled and returned by
 * getLinkUrl.
 */
package com.pelnenor.yixueshi.widget.richeditor.model;

import android.os.Parcel;

/**
 * A link entity: the address a span of text opens.
 */
public class Link extends EntityData {

    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    public String href;

    public Link() {
    }

    protected Link(Parcel in) {
        // The only field, so the read and the write each cover one string.
        href = in.readString();
    }

    public String getLinkUrl() {
        return href;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(href);
    }
}
