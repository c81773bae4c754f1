package com.pelnenor.yixueshi.http.base;

/**
 * Callback of a BaseTask, on the main thread: onStart, then onSuccess or onFailure, then onFinish.
 */
public abstract class HttpResponseHandler<T> {

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(T result);

    /**
     * @param code the answer's code, the HTTP status, or -1 without an answer
     */
    public abstract void onFailure(int code, String msg);
}
