// 替身：旧版微信 SDK（com.tencent.mm.sdk）的 WXAPIFactory，转发给已发布的 opensdk 中的同名工厂
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    /** 返回一个旧包名的 IWXAPI，每个调用都交给 opensdk 创建的对象处理 */
    public static IWXAPI createWXAPI(Context context, String appId) {
        final com.tencent.mm.opensdk.openapi.IWXAPI target =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId);
        // Unlike the WeChat SDK, which returns its own implementation object, this returns a
        // reflection proxy over the opensdk object, with identity equals.
        return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            switch (method.getName()) {
                                case "equals":
                                    return proxy == args[0];
                                case "hashCode":
                                    return System.identityHashCode(proxy);
                                default:
                                    return "IWXAPI(" + target + ")";
                            }
                        }
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
    }
}
