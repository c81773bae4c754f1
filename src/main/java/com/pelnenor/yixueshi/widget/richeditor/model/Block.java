/*
 * Holds one block of editor content: its type string, its text, and two lists of character ranges.
 * The class can be copied deeply and sent through a Parcel. inlineStyleRanges may be null, while
 * entityRanges is always a list.
 */
package com.pelnenor.yixueshi.widget.richeditor.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of editor content: its type (see BlockType), text, inline styles and entity ranges.
 */
public class Block implements Parcelable {

    public static final Creator<Block> CREATOR = new Creator<Block>() {
        @Override
        public Block createFromParcel(Parcel in) {
            return new Block(in);
        }

        @Override
        public Block[] newArray(int size) {
            return new Block[size];
        }
    };

    public String type;
    public String text;
    public List<InlineStyleRange> inlineStyleRanges;
    /**
     * Starts as an empty list, while inlineStyleRanges starts as null.
     */
    public List<EntityRange> entityRanges = new ArrayList<>();

    public Block() {
    }

    /**
     * Copies the block; ranges are copied too, so changing them leaves the source alone.
     */
    public Block(Block block) {
        type = block.type;
        text = block.text;
        // A null inline style list stays null in the copy, and each range is a new object.
        if (block.inlineStyleRanges != null) {
            inlineStyleRanges = new ArrayList<>();
            for (InlineStyleRange range : block.inlineStyleRanges) {
                inlineStyleRanges.add(new InlineStyleRange(range));
            }
        }
        if (block.entityRanges != null) {
            for (EntityRange range : block.entityRanges) {
                entityRanges.add(new EntityRange(range));
            }
        }
    }

    protected Block(Parcel in) {
        type = in.readString();
        text = in.readString();
        // -1 marks a null inline style list; 0 reads back as an empty list.
        int count = in.readInt();
        if (count >= 0) {
            inlineStyleRanges = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                InlineStyleRange range = new InlineStyleRange();
                range.offset = in.readInt();
                range.length = in.readInt();
                range.style = in.readString();
                inlineStyleRanges.add(range);
            }
        }
        // Entity ranges have no null marker: a count of 0 leaves the list empty but present.
        count = in.readInt();
        for (int i = 0; i < count; i++) {
            EntityRange range = new EntityRange();
            range.offset = in.readInt();
            range.length = in.readInt();
            range.key = in.readString();
            entityRanges.add(range);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(text);
        // Fields are written in the order the Parcel constructor reads them; any change must be
        // made on both sides.
        dest.writeInt(inlineStyleRanges == null ? -1 : inlineStyleRanges.size());
        if (inlineStyleRanges != null) {
            for (InlineStyleRange range : inlineStyleRanges) {
                dest.writeInt(range.offset);
                dest.writeInt(range.length);
                dest.writeString(range.style);
            }
        }
        // A null entity list is written as 0, so it reads back as an empty list.
        dest.writeInt(entityRanges == null ? 0 : entityRanges.size());
        if (entityRanges != null) {
            for (EntityRange range : entityRanges) {
                dest.writeInt(range.offset);
                dest.writeInt(range.length);
                dest.writeString(range.key);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
