// 替身：替代未在仓库中发布的 zongyou 工具库中的 DateUtil（只含本应用调用的成员）
package com.zongyou.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {

    private DateUtil() {
    }

    /** 按 GMT 时区格式化毫秒数，例如倒计时 "mm:ss" */
    public static String UTC2GMT(String pattern, long millis) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
