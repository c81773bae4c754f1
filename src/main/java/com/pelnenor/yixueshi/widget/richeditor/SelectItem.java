/*
 * Holds the editor's current selection as three ints: an item type, an adapter position and a
 * cursor offset. It also writes them to a Parcel and reads them back, so the selection can be
 * saved and rebuilt.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

public class SelectItem implements Parcelable {

    int type;

    int position;

    int cursorPosition;

    /**
     * A new selection means nothing is selected: type NONE and -1 for both the position and the
     * cursor.
     */
    public SelectItem() {
        type = RichEditItemType.NONE.value();
        position = -1;
        cursorPosition = -1;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (type, position, cursor); changing
     * only one of the two orders corrupts the restored values.
     */
    public SelectItem(Parcel in) {
        type = in.readInt();
        position = in.readInt();
        cursorPosition = in.readInt();
    }

    public static Creator<SelectItem> CREATOR = new Creator<SelectItem>() {
        @Override
        public SelectItem createFromParcel(Parcel in) {
            return new SelectItem(in);
        }

        @Override
        public SelectItem[] newArray(int size) {
            return new SelectItem[size];
        }
    };

    public int getCursorPosition() {
        return cursorPosition;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "{" +
                "\n\tposition=" + position +
                "\n\tcursorPosition=" + cursorPosition +
                "\n\ttype=" + type +
                "\n}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(position);
        dest.writeInt(cursorPosition);
    }
}
