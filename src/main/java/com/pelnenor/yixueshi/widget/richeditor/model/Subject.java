/*
 * Subject payload for an entity: an id, a kind string, a title and a summary. getTitle and
 * getSummary return the last two. All four strings are parcelled in a fixed order.
 */
package com.pelnenor.yixueshi.widget.richeditor.model;

import android.os.Parcel;

/**
 * A subject (topic) entity: id, kind, title and summary.
 */
public class Subject extends EntityData {

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    public String id;
    public String type;
    public String title;
    public String summary;

    public Subject() {
    }

    protected Subject(Parcel in) {
        // Read in the order writeToParcel writes: id, type, title, then summary.
        id = in.readString();
        type = in.readString();
        title = in.readString();
        summary = in.readString();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must also be read at the same place in the Parcel constructor.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(summary);
    }
}
