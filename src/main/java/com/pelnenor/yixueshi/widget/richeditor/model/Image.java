/*
 * Image payload for an entity: its source, caption, pixel size and an animated flag. getCoverUrl
 * returns src and getTitle returns the caption. The fields are parcelled in a fixed order.
 */
package com.pelnenor.yixueshi.widget.richeditor.model;

import android.os.Parcel;

/**
 * An image entity: source (local path or URL), caption and size.
 */
public class Image extends EntityData {

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };

    public String src;
    public String caption;
    public int width;
    public int height;
    /**
     * Parcelled as an int, 1 for true and 0 for false, since the code writes no boolean directly.
     */
    public boolean is_animated;

    public Image() {
    }

    protected Image(Parcel in) {
        src = in.readString();
        caption = in.readString();
        width = in.readInt();
        height = in.readInt();
        // Any non-zero value reads back as true.
        is_animated = in.readInt() != 0;
    }

    public String getCoverUrl() {
        return src;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String getTitle() {
        return caption;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the Parcel constructor must match this write order.
        dest.writeString(src);
        dest.writeString(caption);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(is_animated ? 1 : 0);
    }
}
