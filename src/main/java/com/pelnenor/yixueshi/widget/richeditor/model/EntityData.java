package com.pelnenor.yixueshi.widget.richeditor.model;

import android.os.Parcelable;

/**
 * The data an entity carries (image, video, ...); each kind is Parcelable with its own CREATOR.
 */
public abstract class EntityData implements Parcelable {

    public boolean isDeleted() {
        return false;
    }

    public String getTitle() {
        return null;
    }

    public String getSummary() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
