/*
 * Exact decimal arithmetic for prices. The string methods parse both operands as BigDecimal and
 * return plain strings without exponents. The double methods go through Double.toString, so a
 * value such as 0.1 keeps its short decimal form rather than its binary expansion.
 */
package com.dornerel.yunzhongjiu.utils;

import java.math.BigDecimal;

/**
 * 价格计算，用 BigDecimal 避免浮点误差。字符串参数须为数字。
 */
public class PriceUtils {

    public static String add(String v1, String v2) {
        // A null or non-numeric string throws from the BigDecimal constructor. Trailing zeros are
        // kept, so "1.50" plus "1" gives "2.50".
        return new BigDecimal(v1).add(new BigDecimal(v2)).toPlainString();
    }

    public static String sub(String v1, String v2) {
        return new BigDecimal(v1).subtract(new BigDecimal(v2)).toPlainString();
    }

    public static String mul(String v1, String v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toPlainString();
    }

    /**
     * 除法，结果四舍五入保留 scale 位小数
     */
    public static double div(double v1, double v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // A zero divisor throws ArithmeticException. With HALF_UP at scale 2, 1 / 3 gives 0.33 and
        // 2 / 3 gives 0.67.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 四舍五入保留 scale 位小数
     */
    public static double round(double v, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        return new BigDecimal(Double.toString(v)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
