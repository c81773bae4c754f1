/*
 * Holds one image of the rich editor: an id, a sequence number, a Uri, a description and the
 * original width and height, with -1 meaning unset for the numbers. It can travel both as a
 * Parcelable and through Java serialization. The Uri itself is transient, so its string form is
 * kept beside it and turned back into a Uri on demand by getUri. Identity for equals and hashCode
 * rests only on sequenceId and desc.
 */
package com.pelnenor.yixueshi.widget.richeditor;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class RichEditImageItem implements Parcelable, Serializable {


    /**
     * Rebuilds items through the private Parcel constructor, which must read the fields in the
     * same order that writeToParcel writes them, or every later field is misread.
     */
    public static Creator<RichEditImageItem> CREATOR = new Creator<RichEditImageItem>() {

        @Override
        public RichEditImageItem createFromParcel(Parcel source) {
            return new RichEditImageItem(source);
        }
        @Override
        public RichEditImageItem[] newArray(int size) {
            return new RichEditImageItem[size];
        }

    };

    public String id = null;

    public int sequenceId = -1;

    /**
     * Kept out of Java serialization; uriString carries the value instead, and setUri keeps the
     * two in step.
     */
    private transient Uri uri = null;
    private String uriString = null;
    public String desc = null;

    public int originWidth = -1;
    public int originHeight = -1;

    /**
     * 构造函数.
     */
    public RichEditImageItem() {
    }

    /**
     * 复制构造函数.
     */
    public RichEditImageItem(RichEditImageItem item) {
        id = item.id;
        sequenceId = item.sequenceId;
        // Goes through setUri, so uriString is derived from the copied Uri rather than copied
        // separately.
        setUri(item.getUri());
        desc = item.desc;
        originWidth = item.originWidth;
        originHeight = item.originHeight;
    }

    @Override
    public boolean equals(Object object) {
        //判断类型（防止下面强制转换失败）
        if (!(object instanceof RichEditImageItem)) {
            return false;
        }

        RichEditImageItem rhs = (RichEditImageItem) object;

        if (sequenceId == rhs.sequenceId && TextUtils.equals(desc, rhs.desc)) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields that equals compares, so equal items share a hash; for example,
        // sequenceId 2 with a null desc gives 62.
        return 31 * sequenceId + (desc == null ? 0 : desc.hashCode());
    }

    /**
     * 从Pacel中解析.
     */
    private RichEditImageItem(Parcel source) {
        id = source.readString();
        setUri((Uri) source.readParcelable(Uri.class.getClassLoader()));
        sequenceId = source.readInt();
        desc = source.readString();
        originWidth = source.readInt();
        originHeight = source.readInt();
    }

    public Uri getUri() {
        // After Java deserialization uri is null while uriString survives, so the first call
        // parses the string and caches the result.
        if (uri == null) {
            if (uriString != null) {
                uri = Uri.parse(uriString);
            }
        }
        return uri;
    }

    public String getUriString() {
        return uriString;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        if (uri != null) {
            this.uriString = uri.toString();
        }
    }

    @Override
    public String toString() {
        return "RichEditImageItem {\n"
                + "sequenceId=" + sequenceId + ",\n"
                + "uri=" + ((uri == null) ? "null" : uri) + ",\n"
                + "desc=" + ((desc == null) ? "null" : desc) + ",\n"
                + "originWidth=" + originWidth + ",\n"
                + "originHeight=" + originHeight + ",\n"
                + "}";
    }

    @Override
    public int describeContents() {
        return 0x0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(getUri(), flags);
        dest.writeInt(sequenceId);
        dest.writeString(desc);
        dest.writeInt(originWidth);
        dest.writeInt(originHeight);
    }

}
