// 替身：替代未在仓库中发布的极光推送 SDK 中的 JPushInterface（只含本应用调用的成员；不连接推送服务）
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    /** 通知广播中附加字段（JSON）的 extra 名 */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    /** 收到通知时的广播 action */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";

    private JPushInterface() {
    }

    /** 替身不连接推送服务，什么也不做 */
    public static void init(Context context) {
    }

    /** 什么也不做 */
    public static void setDebugMode(boolean debug) {
    }
}
