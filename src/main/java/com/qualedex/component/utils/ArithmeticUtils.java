package com.qualedex.component.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money amounts (avoids binary floating point errors).
 */
public class ArithmeticUtils {

    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return BigDecimal.valueOf(v1).multiply(BigDecimal.valueOf(v2)).doubleValue();
    }
}
