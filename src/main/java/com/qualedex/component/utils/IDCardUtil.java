package com.qualedex.component.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mainland resident identity card number check (GB 11643).
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * True for an 18-character number (17 digits and a check digit 0-9 or X, case-insensitive)
     * or an old 15-digit one, whose area code is plausible, whose birth date is a real date
     * between 1900 and today, and, for 18 characters, whose check digit matches.
     */
    public static boolean idCardValidate(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.US);
        String birth;
        if (id.length() == 18 && id.matches("\\d{17}[\\dX]")) {
            birth = id.substring(6, 14);
        } else if (id.length() == 15 && id.matches("\\d{15}")) {
            birth = "19" + id.substring(6, 12);
        } else {
            return false;
        }
        int province = Integer.parseInt(id.substring(0, 2));
        if (province < 11 || province > 91 || !isBirthDate(birth)) {
            return false;
        }
        if (id.length() == 15) {
            return true;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static boolean isBirthDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
