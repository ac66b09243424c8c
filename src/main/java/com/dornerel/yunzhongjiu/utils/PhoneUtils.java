/*
 * Checks a string against an 11-digit mobile number pattern; null is rejected.
 */
package com.dornerel.yunzhongjiu.utils;

public class PhoneUtils {

    /**
     * 是否为手机号：1 开头，第二位 3-9，共 11 位数字
     */
    public static boolean isMobileNo(String mobile) {
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }
}
