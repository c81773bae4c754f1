/*
 * Each method trims the text and parses it, and turns any runtime exception into zero, including
 * the NullPointerException that trimming null throws.
 */
package com.qualedex.component.utils;

/**
 * Lenient number parsing: null, empty or malformed text gives 0.
 */
public class StringUtils {

    public static int parseInt(String text) {
        try {
            // Text outside the int range, such as "2147483648", throws NumberFormatException and
            // so also gives 0; surrounding spaces are accepted.
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0d;
        }
    }
}
