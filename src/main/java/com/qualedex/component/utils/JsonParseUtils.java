/*
 * Wraps fastjson so that empty input or a JSONException yields null, with the stack trace printed,
 * and serializing a null object yields an empty string instead of calling the library.
 */
package com.qualedex.component.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.util.List;

/**
 * json parse utilities.
 */
public class JsonParseUtils {

    /**
     * parse a json string to a object.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        T entity = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                entity = JSON.parseObject(text, clazz);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * parse a json string to a list of objects.
     */
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        // Callers get null, not an empty list, for empty text or malformed JSON.
        List<T> entityList = null;
        if (!TextUtils.isEmpty(text)) {
            try {
                entityList = JSON.parseArray(text, clazz);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return entityList;
    }

    public static String toJSONString(Object object) {
        if (object == null)
            return "";
        return JSON.toJSONString(object);
    }
}
