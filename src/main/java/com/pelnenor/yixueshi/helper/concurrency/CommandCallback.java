/*
 * Receives a Command's outcome, either as a typed result or as an error message string.
 */
package com.pelnenor.yixueshi.helper.concurrency;

public interface CommandCallback<T> {

    void onResult(T result);

    void onError(String error);

}
