/*
 * Shared helpers for the older staff screens: checking the common result code, opening a location
 * in a map app, and logging out back to the login page.
 */
package com.raltalor.maintenance.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.raltalor.maintenance.business.Hand.InterFace;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.PointInfo;
import com.raltalor.maintenance.business.model.result.BaseResult;
import com.raltalor.maintenance.business.service.O2OService;
import com.veldalin.staff.activity.LoginActivity;
import com.zongyou.library.util.ToastUtils;

/**
 * 旧版接口的公共处理
 */
public class O2OUtils {

    /** 返回成功（code 为 0）时为 true；否则提示服务器的 msg（没有时提示请求失败） */
    public static boolean checkResponse(Context context, BaseResult result) {
        // A null result, for example from an empty reply body, counts as failure with the generic
        // error message.
        if (result == null) {
            ToastUtils.show(context, R.string.msg_error);
            return false;
        }
        if (result.code == InterFace.ResponseCode.SUCCESS.code) {
            return true;
        }
        if (TextUtils.isEmpty(result.msg)) {
            ToastUtils.show(context, R.string.msg_error);
        } else {
            ToastUtils.show(context, result.msg);
        }
        return false;
    }

    /** 用系统地图打开地点；没有可用的地图程序时抛出异常，由调用方提示 */
    public static void openSysMap(Context context, PointInfo point) {
        String address = point.address == null ? "" : point.address;
        // The geo URI puts latitude first, so y is used as latitude and x as longitude. For
        // example, x 116.4, y 39.9 and address "A" give "geo:39.9,116.4?q=A". The address is
        // encoded so spaces and symbols survive in the query.
        Uri uri = Uri.parse("geo:" + point.y + "," + point.x + "?q=" + Uri.encode(address));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** 退出登录并回到登录页 */
    public static void reidrectLogin(Activity activity) {
        // Logs out first; CLEAR_TASK with NEW_TASK then empties the back stack, so Back cannot
        // return to logged-in screens.
        O2OService.logout(activity);
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
