/*
 * Starts an operation that reports its outcome to a CommandCallback instead of returning it.
 */
package com.pelnenor.yixueshi.helper.concurrency;

public interface Command<T> {

    void start(CommandCallback<T> callback);

}
