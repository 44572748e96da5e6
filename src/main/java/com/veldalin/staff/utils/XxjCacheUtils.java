package com.veldalin.staff.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（SharedPreferences）：登录状态、用户信息等
 */
public class XxjCacheUtils {

    private static final String SP_NAME = "xxj_config";

    private static SharedPreferences getSp(Context ctx) {
        return ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key, String defValue) {
        return getSp(ctx).getString(key, defValue);
    }

    public static void setString(Context ctx, String key, String value) {
        getSp(ctx).edit().putString(key, value).commit();
    }

    public static int getInt(Context ctx, String key, int defValue) {
        return getSp(ctx).getInt(key, defValue);
    }

    public static void setInt(Context ctx, String key, int value) {
        getSp(ctx).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context ctx, String key, boolean defValue) {
        return getSp(ctx).getBoolean(key, defValue);
    }

    public static void setBoolean(Context ctx, String key, boolean value) {
        getSp(ctx).edit().putBoolean(key, value).commit();
    }
}
