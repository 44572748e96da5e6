/*
 * Application start: stores itself in the static mContext for code without a Context, then sets up
 * the shared Volley request queue and push messaging.
 */
package com.veldalin.staff;

import android.app.Application;
import android.content.Context;

import com.zongyou.library.volley.RequestManager;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口：保存全局 Context，初始化网络请求队列与推送
 */
public class XiaoJiangApplication extends Application {

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // 旧版页面（Volley）共用的请求队列
        RequestManager.init(this);
        // 推送
        JPushInterface.init(this);
    }
}
