/*
 * Converts numbers to display text: money with grouping and two decimals, optionally divided by
 * 100 or prefixed with ¥; masked or grouped 11-digit phone numbers; byte counts as B to TB; and
 * integers and decimals as Chinese numerals. The String money overloads parse to double and hand
 * off to the double overloads, returning the input unchanged when it isn't numeric. formatDecimal
 * splits a value at the point, sends the integer part to formatInteger and the fraction digits to
 * formatFractionalDigits, and both read the shared NUMBERS table. No state is kept between calls.
 */
package com.qualedex.component.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    /**
     * Indexed by digit position counted from the right; formatInteger uses entries 1–3 as in-group
     * units and entries 4 and 8 as the 万 and 亿 markers added after a group of four.
     */
    private static final String[] UNITS = new String[]{"", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿",
            "千亿", "万亿"};
    /**
     * Indexed by digit value, so NUMBERS[7] is 七.
     */
    private static final char[] NUMBERS = new char[]{'零', '一', '二', '三', '四', '五', '六', '七', '八', '九'};

    /**
     * @Description: format money value, the float
     */
    public static String formatMoney(double money) {
        DecimalFormat decimalFormat = new DecimalFormat();
        // Two decimals are always shown and thousands grouped, so 1234.5 gives "1,234.50";
        // rounding is DecimalFormat's default half-even and the symbols follow the default locale.
        decimalFormat.applyPattern("#,##0.00");
        return decimalFormat.format(money);
    }

    /**
     * @Description: format money value, the float
     */
    public static String formatMoney(String money) {
        if (TextUtils.isEmpty(money)) {
            // Null or empty input gives "0.00", while text that fails to parse reaches the catch
            // and is returned as given.
            return "0.00";
        }

        String result;

        try {
            result = formatMoney(Double.parseDouble(money));
        } catch (NumberFormatException e) {
            result = money;
        }

        return result;
    }

    public static String formatMoneyMin(double money) {
        // Divides by 100 before formatting, so 12345 gives "123.45".
        return formatMoney(money / 100);
    }

    public static String formatMoneyMin(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }

        String result;

        try {
            result = formatMoney(Double.parseDouble(money) / 100);
        } catch (NumberFormatException e) {
            result = money;
        }

        return result;
    }

    /**
     * @Description: format money value, the float
     */
    public static String formatMoneyUnit(String money) {
        if (TextUtils.isEmpty(money)) {
            // The empty case returns "0.00" without the ¥ prefix that parsed values get.
            return "0.00";
        }

        String result;

        try {
            result = formatMoneyUnit(Double.parseDouble(money));
        } catch (NumberFormatException e) {
            result = money;
        }

        return result;
    }

    /**
     * @Description: format money value, the float
     */
    public static String formatMoneyUnit(double money) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("¥#,##0.00");
        return decimalFormat.format(money);
    }

    public static String formatMoneyMinUnit(String money) {
        if (TextUtils.isEmpty(money)) {
            return "0.00";
        }
        String result;
        try {
            // Scales by 100 like formatMoneyMin and then adds ¥, so "12345" gives "¥123.45".
            result = formatMoneyUnit(Double.parseDouble(money) / 100);
        } catch (NumberFormatException e) {
            result = money;
        }
        return result;
    }

    public static String formatMoneyMinUnit(double money) {
        return formatMoneyUnit(money / 100);
    }

    /**
     * @Description: format mobile phone number, the result like: 138****5678
     */
    public static String formatMobileStar(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }

        // Shorter strings come back unmasked; for 11 or more characters, positions 3–6 become
        // asterisks and anything past the eleventh character is dropped.
        if (phone.length() < 11) {
            return phone;
        }

        return phone.substring(0, 3) + "****" + phone.substring(7, 11);
    }

    /**
     * @Description: format mobile phone number, the result like: (138) 1234-5678
     */
    public static String formatMobileGroup(String mobile) {
        if (mobile.length() != 11)
            return mobile;

        // Takes groups of 3, 4 and 4 digits, so 13812345678 becomes "(138) 1234-5678"; if nothing
        // matches, an empty string is returned rather than the input.
        Pattern p = Pattern.compile("^\\(?([0-9]{3})\\)?[-. ]?([0-9]{4})[-.?]?([0-9]{4}){1}");
        Matcher m = p.matcher(mobile);
        return m.find() ? m.replaceAll("($1) $2-$3") : "";
    }

    /**
     * @Description: get auto size
     */
    public static String getAutoSize(long fileSize) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);
        long tb = (gb * 1024);
        if (fileSize < kb) {
            // Under 1024 bytes the count is printed whole, e.g. 512 gives "512B".
            return String.valueOf((int) fileSize) + "B";
        } else {
            // The pattern forces two fraction digits, so 1572864 gives "1.50MB"; lowering the
            // maximum for KB also lowers the minimum, so 1536 gives "1.5KB".
            DecimalFormat df = new DecimalFormat("####.00");
            if (fileSize < mb) {
                // one fraction digit for KB, two for larger units
                df.setMaximumFractionDigits(1);
                return df.format((double) fileSize / kb) + "KB";
            } else if (fileSize < gb) {
                return df.format((double) fileSize / mb) + "MB";
            } else if (fileSize < tb) {
                return df.format((double) fileSize / gb) + "GB";
            } else {
                return df.format((double) fileSize / tb) + "TB";
            }
        }
    }

    /**
     * @Description: size in MB
     */
    public static String getMbSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        // Adding 0.0 makes the division floating point, so 1572864 gives "1.50MB" instead of
        // truncating to whole megabytes.
        double size = (fileSize + 0.0) / (1024 * 1024);
        return df.format(size) + "MB";
    }

    /**
     * 读取文件的大小,以KB为单位
     */
    public static String getKBSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        // Same floating-point division by 1024, so 1536 gives "1.50KB".
        double size = (fileSize + 0.0) / (1024);
        return df.format(size) + "KB";
    }

    /**
     * 整数转汉字
     */
    public static String formatInteger(int num) {
        // Widening to long before Math.abs keeps Integer.MIN_VALUE positive; the sign is added
        // separately as 负.
        char[] val = String.valueOf(Math.abs((long) num)).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        if (num < 0) {
            sb.append('负');
        }
        // pendingZero holds back a 零 until a non-zero digit follows; sectionNonZero records
        // whether the current group of four had a non-zero digit, so an all-zero group adds no 万
        // or 亿.
        boolean pendingZero = false;
        boolean sectionNonZero = false;
        for (int i = 0; i < len; i++) {
            String m = val[i] + "";
            int n = Integer.valueOf(m);
            boolean isZero = n == 0;
            int pos = (len - 1) - i;
            // Each non-zero digit takes the unit for its place in a group of four, so 12345 gives "一万二千三百四十五".
            String unit = UNITS[pos % 4];
            if (isZero) {
                // A run of zeros yields a single 零 with no unit, only before a later non-zero digit, so 1005 gives "一千零五".
                if (i == 0) {
                    // no unit for 0
                    sb.append(NUMBERS[n]);
                } else {
                    pendingZero = true;
                }
            } else {
                if (pendingZero) {
                    sb.append(NUMBERS[0]);
                    pendingZero = false;
                }
                sb.append(NUMBERS[n]);
                sb.append(unit);
                sectionNonZero = true;
            }
            // At pos 4 or 8 the group marker is added: 100000 gives "一十万" with the trailing zeros
            // adding nothing, and 10005 gives "一万零五" because the pending zero carries across the
            // boundary.
            if (pos % 4 == 0 && pos > 0 && sectionNonZero) {
                sb.append(UNITS[pos]);
                sectionNonZero = false;
            }
        }
        // Zero itself takes the i == 0 branch and yields "零".
        return sb.toString();
    }

    public static String formatDecimal(double dou) {
        // split into integer part and fractional part
        BigDecimal bd = BigDecimal.valueOf(dou).abs().stripTrailingZeros();
        // stripTrailingZeros can leave scale 0 or below (100 becomes 1E+2), so the scale is raised
        // to at least 1 to guarantee a point; 12.0 thus gives "12.0" and "一十二.零".
        String str = bd.setScale(Math.max(bd.scale(), 1)).toPlainString();

        // Splits the plain decimal text at the point, so 12.5 gives "一十二.五".
        int index = str.indexOf(".");
        // The integer part must fit in an int, otherwise Integer.valueOf throws
        // NumberFormatException.
        int prefix = Integer.valueOf(str.substring(0, index));
        String suffix = str.substring(index + 1, str.length());

        // The sign comes from the original value because only the absolute part is converted;
        // -12.5 gives "负一十二.五".
        return (dou < 0 ? "负" : "") + formatInteger(prefix) + "." + formatFractionalDigits(suffix);
    }

    private static String formatFractionalDigits(String digits) {
        StringBuilder sb = new StringBuilder();
        for (char c : digits.toCharArray()) {
            // Each char is a digit from toPlainString, so c - '0' indexes NUMBERS directly.
            sb.append(NUMBERS[c - '0']);
        }
        return sb.toString();
    }

    /**
     * 小数部分逐位转汉字
     */
    public static String formatFractionalPart(int num) {
        // Digits come from the int's decimal text, so leading zeros are absent (5 and 05 both give
        // "五"), and a negative value makes Integer.valueOf fail on the minus sign.
        char[] val = String.valueOf(num).toCharArray();
        int len = val.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String m = val[i] + "";
            int n = Integer.valueOf(m);
            sb.append(NUMBERS[n]);
        }
        return sb.toString();
    }
}
