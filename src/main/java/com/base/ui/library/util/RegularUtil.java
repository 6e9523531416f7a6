package com.base.ui.library.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegularUtil {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileExact(String input) {
        return input != null && Pattern.matches("^1[3-9]\\d{9}$", input);
    }

    /**
     * 固定电话：区号(0 开头 3~4 位) 加 7~8 位号码，中间可有 "-"
     */
    public static boolean isTel(String input) {
        return input != null && Pattern.matches("^0\\d{2,3}-?\\d{7,8}$", input);
    }
}
