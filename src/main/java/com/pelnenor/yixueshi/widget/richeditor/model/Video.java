/*
 * Video payload for an entity: a type, the video url, a cover, a title and a summary. getTitle and
 * getSummary expose the last two. All five strings are parcelled in a fixed order.
 */
package com.pelnenor.yixueshi.widget.richeditor.model;

import android.os.Parcel;

/**
 * A video entity: video url (or local path), cover image, title and summary.
 */
public class Video extends EntityData {

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String type;
    public String url;
    public String cover;
    public String title;
    public String summary;

    public Video() {
    }

    protected Video(Parcel in) {
        // Read in the order writeToParcel writes: type, url, cover, title, then summary.
        type = in.readString();
        url = in.readString();
        cover = in.readString();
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
        // The write order must stay in step with the Parcel constructor.
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeString(summary);
    }
}
