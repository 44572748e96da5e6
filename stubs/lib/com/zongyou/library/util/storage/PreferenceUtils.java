// 替身：替代未在仓库中发布的 zongyou 工具库中的 PreferenceUtils（只含本应用调用的成员）
package com.zongyou.library.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 本地存储：
 * 对象按类名各存一个 SharedPreferences 文件（文件名即类的全名，内容为 Gson 生成的 JSON），
 * 单个的值存在应用默认的 SharedPreferences 中。
 */
public final class PreferenceUtils {

    private static final String KEY_OBJECT = "object";
    private static final Gson GSON = new Gson();

    private PreferenceUtils() {
    }

    /** 取出保存过的对象，没有时返回 null */
    public static <T> T getObject(Context context, Class<T> clazz) {
        String json = store(context, clazz.getName()).getString(KEY_OBJECT, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** 保存对象，存放位置由它的类名决定 */
    public static void setObject(Context context, Object object) {
        if (object == null) {
            return;
        }
        store(context, object.getClass().getName()).edit()
                .putString(KEY_OBJECT, GSON.toJson(object))
                .apply();
    }

    public static String getValue(Context context, String key, String defValue) {
        return values(context).getString(key, defValue);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return values(context).getBoolean(key, defValue);
    }

    public static void setValue(Context context, String key, String value) {
        values(context).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, boolean value) {
        values(context).edit().putBoolean(key, value).apply();
    }

    /** 清空名为 name 的存储（对象的存储以类的全名为名） */
    public static void clearSettings(Context context, String name) {
        store(context, name).edit().clear().apply();
    }

    private static SharedPreferences values(Context context) {
        return store(context, context.getPackageName() + "_preferences");
    }

    private static SharedPreferences store(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
