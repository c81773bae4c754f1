/*
 * Holds the single HttpRequest, a Volley-based client built by init, and forwards the static get
 * and post calls to it. getImpl throws until init has run, while cancel quietly does nothing then.
 */
package com.qualedex.component.http;

import android.content.Context;

import com.qualedex.component.http.volley.VolleyRequestClient;

/**
 * Static entry to the app's one HTTP client; init(Context) once in the application.
 */
public class HttpRequestClient {

    private static HttpRequest mHttpRequest;

    public static void init(Context context) {
        // Only the application context is passed on, so calling init with an activity hands the
        // client the longer-lived context.
        mHttpRequest = new VolleyRequestClient(context.getApplicationContext());
    }

    public static HttpRequest getImpl() {
        if (mHttpRequest == null) {
            throw new IllegalStateException("HttpRequestClient.init(Context) was not called");
        }
        return mHttpRequest;
    }

    public static void get(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {
        getImpl().get(tag, url, params, headers, callback);
    }

    public static void post(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {
        getImpl().post(tag, url, params, headers, callback);
    }

    public static void post(Object tag, String url, String body, String contentType, RequestHeaders headers, HttpResponseCallback callback) {
        getImpl().post(tag, url, body, contentType, headers, callback);
    }

    /**
     * Cancels the requests sent with a tag equal to this one.
     */
    public static void cancel(Object tag) {
        // With no client yet, no request could have been sent through this class, so there is
        // nothing to cancel.
        if (mHttpRequest != null) {
            mHttpRequest.cancel(tag);
        }
    }
}
