package com.qualedex.component.http.volley;

import com.qualedex.component.http.HttpRequest;
import com.qualedex.component.http.HttpResponseCallback;
import com.qualedex.component.http.RequestHeaders;
import com.qualedex.component.http.RequestParams;

public class VolleyRequestClient implements HttpRequest {

    @Override
    public void get(Object tag, String url, HttpResponseCallback callback) {

    }

    @Override
    public void get(Object tag, String url, RequestParams params, HttpResponseCallback callback) {

    }

    @Override
    public void get(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {

    }

    @Override
    public void post(Object tag, String url, HttpResponseCallback callback) {

    }

    @Override
    public void post(Object tag, String url, RequestParams params, HttpResponseCallback callback) {

    }

    @Override
    public void post(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {

    }

    @Override
    public void post(Object tag, String url, String body, HttpResponseCallback callback) {

    }

    @Override
    public void post(Object tag, String url, String body, String contentType, HttpResponseCallback callback) {

    }

    @Override
    public void post(Object tag, String url, String body, String contentType, RequestHeaders headers, HttpResponseCallback callback) {

    }

    @Override
    public void syncGet(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {

    }

    @Override
    public void syncPost(Object tag, String url, RequestParams params, RequestHeaders headers, HttpResponseCallback callback) {

    }

    @Override
    public void cancel(Object tag) {

    }

    @Override
    public void cancelAll() {

    }
}
