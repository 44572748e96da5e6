// 替身：替代未在仓库中发布的 zongyou 工具库中的 LogUtils（只含本应用调用的成员）
package com.zongyou.library.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void e(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr.getMessage()), tr);
    }
}
