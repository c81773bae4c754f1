package com.qualedex.component.http;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters in the order they were put. Null values are left out.
 */
public class RequestParams {

    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public void put(String key, Object value) {
        if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
    }

    public void add(String key, String value) {
        put(key, value);
    }

    public boolean isEmpty() {
        return mParams.isEmpty();
    }

    /**
     * The parameters as text for a query or a form; an array or a collection is joined with
     * commas.
     */
    public Map<String, String> getStringParams() {
        Map<String, String> params = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            params.put(entry.getKey(), toText(entry.getValue()));
        }
        return params;
    }

    /**
     * The parameters as one JSON object; arrays, collections and beans keep their JSON form.
     */
    public String toJSONString() {
        return JSON.toJSONString(mParams);
    }

    private static String toText(Object value) {
        if (value instanceof Collection) {
            value = ((Collection<?>) value).toArray();
        }
        if (value.getClass().isArray()) {
            StringBuilder builder = new StringBuilder();
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                if (i > 0) {
                    builder.append(',');
                }
                builder.append(Array.get(value, i));
            }
            return builder.toString();
        }
        return String.valueOf(value);
    }
}
