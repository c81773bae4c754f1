package com.qualedex.component.logger;

/**
 * Small checks shared by the logger classes.
 */
final class Utils {

    private Utils() {
    }

    static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
