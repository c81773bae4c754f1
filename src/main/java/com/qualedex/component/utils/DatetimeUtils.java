package com.qualedex.component.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time helpers.
 */
public class DatetimeUtils {

    /**
     * Parses text with the given pattern; unparseable or empty text gives the epoch (Date(0)).
     */
    public static Date format(String datetime, String pattern) {
        if (datetime != null) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(datetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date(0);
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }
}
