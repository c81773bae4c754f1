/*
 * Describes one entry of the editor as a type plus either its text or its image, and can pass
 * through a Parcel or through Java serialization. The Parcel form is the type as an int, then the
 * text, then the image item. The reading constructor maps that int back onto the known types.
 * Equality depends on the type: text and title entries compare their text, image entries compare
 * their image items, and any other type compares equal once the types match.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnenor.yixueshi.widget.richeditor.type.RichEditItemType;

import java.io.Serializable;

public class RichEditItemData implements Parcelable, Serializable {

    public RichEditItemType type = RichEditItemType.ITEM_TYPE_TEXT;//条目类型

    public String text = null;//文本内容
    /**
     * Starts as an empty image item rather than null, but the copy and Parcel constructors can
     * leave it null.
     */
    public RichEditImageItem image = new RichEditImageItem();//图片内容

    public static Creator<RichEditItemData> CREATOR = new Creator<RichEditItemData>() {

        public RichEditItemData createFromParcel(Parcel source) {
            return new RichEditItemData(source);
        }

        public RichEditItemData[] newArray(int size) {
            return new RichEditItemData[size];
        }

    };

    /**
     * 从Parcel中解析.
     * 
     * @param source 来源Parcel.
     */
    protected RichEditItemData(Parcel source) {
        int typeValue = source.readInt();
        // Any int that matches none of the four known values falls back to ITEM_TYPE_NONE instead
        // of failing.
        if (typeValue == RichEditItemType.ITEM_TYPE_TEXT.value()) {
            type = RichEditItemType.ITEM_TYPE_TEXT;
        } else if (typeValue == RichEditItemType.ITEM_TYPE_IMAGE.value()) {
            type = RichEditItemType.ITEM_TYPE_IMAGE;
        } else if (typeValue == RichEditItemType.ITEM_TYPE_TITLE.value()) {
            type = RichEditItemType.ITEM_TYPE_TITLE;
        } else if (typeValue == RichEditItemType.ITEM_TYPE_FOOTER.value()) {
            type = RichEditItemType.ITEM_TYPE_FOOTER;
        } else {
            // 出错
            type = RichEditItemType.ITEM_TYPE_NONE;
        }

        text = source.readString();
        image = source.readParcelable(RichEditImageItem.class.getClassLoader());
    }

    public RichEditItemData() {
    }

    public RichEditItemData(RichEditItemData item) {
        type = item.type;
        text = item.text;
        // Copies the image item itself instead of sharing it, so edits to the copy's image leave
        // the source untouched; a null image stays null.
        if (item.image != null) {
            image = new RichEditImageItem(item.image);
        } else {
            image = null;
        }
    }

    @Override
    public boolean equals(Object object) {
        //判断类型（防止下面强制转换失败）
        if (!(object instanceof RichEditItemData)) {
            return false;
        }

        RichEditItemData rhs = (RichEditItemData) object;
        //如果object与当前对象相同，则返回true，不比较
        if (rhs == this) {
            return true;
        }

        //type不同
        if (type != rhs.type) {
            return false;
        }

        //text条目
        if (rhs.type == RichEditItemType.ITEM_TYPE_TEXT
                || rhs.type == RichEditItemType.ITEM_TYPE_TITLE) {
            return TextUtils.equals(text, rhs.text);
        }
        //image条目
        else if (rhs.type == RichEditItemType.ITEM_TYPE_IMAGE) {
            // Image items match on sequenceId and desc only, so items that differ only in Uri or
            // size still count as equal.
            if (!image.equals(rhs.image)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return "RichEditItemData {\n"
                + "type=" + type + ",\n"
                + "text=" + ((text == null) ? "null" : text) + ",\n"
                + "image=" + ((image == null) ? "null" : image.toString()) + ",\n"
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.value());
        dest.writeString(text);
        dest.writeParcelable(image, flags);
    }

}
