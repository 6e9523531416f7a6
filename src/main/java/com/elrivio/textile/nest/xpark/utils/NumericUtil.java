/*
 * Parses integer strings, falling back to a given default.
 */
package com.elrivio.textile.nest.xpark.utils;

/**
 * 数值转换工具
 */
public class NumericUtil {

    /**
     * 字符串转 int，为空或不是整数时返回 defaultValue
     */
    public static int parseInt(String value, int defaultValue) {
        if (value != null) {
            try {
                // The value is trimmed, so " 42 " gives 42; "4.2" or "3000000000" throw and give
                // defaultValue.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
