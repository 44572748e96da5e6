/*
 * Reads this app's version code and version name from the package manager, and builds a device
 * identifier from the telephony service.
 */
package com.veldalin.staff.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    //获取Version Code
    public static int getVersionCode(Context c) {
        // Stays 0 when the package lookup throws, so callers get 0 instead of an exception.
        int versionCode = 0;
        try {
            PackageManager packageManager = c.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    //获取Version Name
    public static String getVersionName(Context c) {
        // Any failure while reading package info yields null, so callers must handle a missing
        // version name.
        String val = null;
        try {
            PackageManager packageManager = c.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(c.getPackageName(), 0);
            val = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            val = null;
        }
        return val;
    }

    /**
     * 获取设备唯一标识ID
     * @param c
     * @return
     */
    public static String getMobileID(Context c) {
        String phoneID=null;
        TelephonyManager telephonemanage = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        phoneID = telephonemanage.getDeviceId();
       //通过IMEI获取不到设备编号，则使用当前时间戳，作为唯一ID
        if (phoneID == null || "".equals(phoneID) ) {
            // The fallback is the current time in milliseconds, so on such a device two calls
            // return different values and the result is only as unique as the moment of the call.
            phoneID = String.valueOf(System.currentTimeMillis());
        }

        return phoneID;
    }

}
