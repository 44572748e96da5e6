package com.veldalin.staff.utils;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtils {

    /** 是否打印日志 */
    public static boolean isDebug = true;

    public static void d(String tag, String msg) {
        if (isDebug) {
            // 调用方常传入可能为空的值
            Log.d(tag, msg == null ? "null" : msg);
        }
    }
}
