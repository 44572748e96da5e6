// 替身：替代未在仓库中发布的 zongyou 工具库中的 DeviceUtils（只含本应用调用的成员）
package com.zongyou.library.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class DeviceUtils {

    private static final String PREFS_DEVICE = "device_utils";
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceUtils() {
    }

    /** 设备标识：ANDROID_ID；取不到时生成一个并保存，保证每次相同 */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS_DEVICE, Context.MODE_PRIVATE);
        id = sp.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    /** 本应用的包信息（调用方读取 versionName） */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("找不到本应用的包信息：" + context.getPackageName(), e);
        }
    }
}
