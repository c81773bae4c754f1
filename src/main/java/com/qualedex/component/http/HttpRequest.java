package com.qualedex.component.http;

/**
 * One HTTP client. Requests carry a tag for cancel(tag); answers go to the callback on the main
 * thread, the sync ones on the calling thread (never the main thread).
 */
public interface HttpRequest {

    void get(Object tag, String url, HttpResponseCallback callback);

    void get(Object tag, String url, RequestParams params, HttpResponseCallback callback);

    void get(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback);

    void post(Object tag, String url, HttpResponseCallback callback);

    void post(Object tag, String url, RequestParams params, HttpResponseCallback callback);

    void post(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback);

    void post(Object tag, String url, String body, HttpResponseCallback callback);

    void post(Object tag, String url, String body, String contentType, HttpResponseCallback callback);

    void post(Object tag, String url, String body, String contentType, RequestHeaders headers, HttpResponseCallback callback);

    void syncGet(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback);

    void syncPost(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback);

    void cancel(Object tag);

    void cancelAll();
}
