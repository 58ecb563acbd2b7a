/*
 * Null-tolerant emptiness checks that differ in how they treat white space: isNull("  ") is true
 * while isEmpty("  ") is false.
 */
package com.galmera.offline.gameplus.utils;

/**
 * 字符串判断工具类
 */
public class StringUtils {

    /**
     * null, "" or only white space.
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * null or "". White space alone is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Exact negation of isEmpty, so a string of white space alone counts as not empty.
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
