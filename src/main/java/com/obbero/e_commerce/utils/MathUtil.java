package com.obbero.e_commerce.utils;

import java.math.BigDecimal;

/**
 * 金额计算工具类：用BigDecimal避免double的精度误差（如0.1+0.2）
 */
public class MathUtil {

    public static double add(double v1, double v2) {
        if (!isExact(v1, v2)) {
            return v1 + v2;
        }
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        if (!isExact(v1, v2)) {
            return v1 * v2;
        }
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * BigDecimal has no NaN or infinity; such a price (optDouble of a missing field) is carried along as it is.
     */
    private static boolean isExact(double v1, double v2) {
        return !Double.isNaN(v1) && !Double.isInfinite(v1) && !Double.isNaN(v2) && !Double.isInfinite(v2);
    }
}
