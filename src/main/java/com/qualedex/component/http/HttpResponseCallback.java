package com.qualedex.component.http;

/**
 * Answer of one request: the HTTP status code and the body text. A network error without an
 * answer has the status code -1 and the error's message.
 */
public interface HttpResponseCallback {

    void onSuccess(int statusCode, String response);

    void onFailure(int statusCode, String error);
}
