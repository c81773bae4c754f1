/*
 * Carries one entry of the editor's entity map through a Parcel: its type, its mutability, and the
 * EntityData payload, which can be any of its subclasses.
 */
package com.pelnenor.yixueshi.widget.richeditor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entity of the editor's entity map: its type (see EntityType), mutability and data.
 */
public class Entity implements Parcelable {

    public static final Creator<Entity> CREATOR = new Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel in) {
            return new Entity(in);
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };

    public String type;
    public String mutability;
    public EntityData data;

    public Entity() {
    }

    protected Entity(Parcel in) {
        type = in.readString();
        mutability = in.readString();
        // readParcelable uses the class name stored by writeParcelable to pick the subclass's
        // CREATOR, loaded through EntityData's class loader; null data reads back as null.
        data = in.readParcelable(EntityData.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(mutability);
        // Writes the payload's class name and then its fields, which is what lets the reading side
        // rebuild the same subclass.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
