package com.veldalin.staff.utils;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtils {

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean checkMobile(String mobile) {
        if (mobile == null) {
            return false;
        }
        return Pattern.matches("^1\\d{10}$", mobile);
    }
}
