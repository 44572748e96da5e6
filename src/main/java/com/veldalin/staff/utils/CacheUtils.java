/*
 * Saves and reads cached JSON text through XxjCacheUtils, using the request URL directly as the
 * storage key.
 */
package com.veldalin.staff.utils;

import android.content.Context;

public class CacheUtils {
    public static void setCache(String url,String json,Context ctx) {
        XxjCacheUtils.setString(ctx,url,json);
    }


    public static String getCache(String url,Context ctx) {
        String filePath = url;
        return XxjCacheUtils.getString(ctx,filePath,null);
    }
}
