package com.veldalin.staff.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.veldalin.staff.XiaoJiangApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 常用工具
 */
public class CommonUtils {

    /**
     * 当前应用的版本名
     */
    public static String getVersionName() {
        return DeviceUtils.getVersionName(XiaoJiangApplication.mContext);
    }

    /**
     * 当前时间（毫秒），用于拼接上传文件名
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 随机数，用于拼接上传文件名
     */
    public static int getRandomNum() {
        return new Random().nextInt(10000);
    }

    /**
     * 去掉最后一个分隔符“;”及其后的部分（如 "3;12;" -> "3;12"）
     */
    public static String dropFromLastSemicolon(String filename) {
        if (filename != null && filename.length() > 0) {
            int index = filename.lastIndexOf(';');
            if (index > -1) {
                return filename.substring(0, index);
            }
        }
        return filename;
    }

    /**
     * 字母升序排列（如 "DBA" -> "ABD"）
     */
    public static String mySort(String str) {
        char[] chars = str.toCharArray();
        Arrays.sort(chars);
        return new String(chars);
    }

    /**
     * 手机上是否装有该包名的应用
     */
    public static boolean isAvilible(Context context, String packageName) {
        List<PackageInfo> infos = context.getPackageManager().getInstalledPackages(0);
        if (infos != null) {
            for (PackageInfo info : infos) {
                if (info.packageName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
