/*
 * Integer lookup that passes the key and default straight to XxjCacheUtils.getInt.
 */
package com.raltalor.maintenance.business.util;

import android.content.Context;

import com.veldalin.staff.utils.XxjCacheUtils;

/**
 * 本地保存的整数（与现行版本共用 XxjCacheUtils 的存储）
 */
public class PrefUtils {

    public static int getInt(Context context, String key, int defValue) {
        return XxjCacheUtils.getInt(context, key, defValue);
    }
}
