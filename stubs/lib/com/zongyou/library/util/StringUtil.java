// 替身：替代未在仓库中发布的 zongyou 工具库中的 StringUtil（只含本应用调用的成员）
package com.zongyou.library.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** 非 null 且含有非空白字符 */
    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }
}
