/*
 * Poll payload for an entity: an id and a title, with getTitle returning the title. Both strings
 * are parcelled in a fixed order.
 */
package com.pelnenor.yixueshi.widget.richeditor.model;

import android.os.Parcel;

/**
 * A poll entity: id and title.
 */
public class Poll extends EntityData {

    public static final Creator<Poll> CREATOR = new Creator<Poll>() {
        @Override
        public Poll createFromParcel(Parcel in) {
            return new Poll(in);
        }

        @Override
        public Poll[] newArray(int size) {
            return new Poll[size];
        }
    };

    public String id;
    public String title;

    public Poll() {
    }

    protected Poll(Parcel in) {
        // Read in the order writeToParcel writes: id, then title.
        id = in.readString();
        title = in.readString();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
    }
}
