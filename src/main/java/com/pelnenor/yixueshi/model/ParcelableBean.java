package com.pelnenor.yixueshi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Array;

/**
 * 描述：可放入 Intent/Bundle 的数据实体基类。The bean travels as its JSON text, so every property
 * with a getter and a setter survives the round trip.
 */
public abstract class ParcelableBean implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    /**
     * Rebuilds a bean of the given class from the text written by writeToParcel.
     */
    public static class JsonCreator<T> implements Parcelable.Creator<T> {
        private final Class<T> mClass;

        public JsonCreator(Class<T> clazz) {
            mClass = clazz;
        }

        @Override
        public T createFromParcel(Parcel source) {
            return JSON.parseObject(source.readString(), mClass);
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            return (T[]) Array.newInstance(mClass, size);
        }
    }
}
