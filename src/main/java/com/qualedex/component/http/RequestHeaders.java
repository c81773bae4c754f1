/*
 * A map of header names to values; a repeated name keeps only its last value, and getHeaders
 * returns the live map.
 */
package com.qualedex.component.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Extra request headers.
 */
public class RequestHeaders {

    private final Map<String, String> mHeaders = new HashMap<>();

    public void put(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }
}
