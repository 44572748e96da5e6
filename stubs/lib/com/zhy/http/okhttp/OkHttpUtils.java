// 替身：替代未在仓库中发布的 okhttputils 库中的 OkHttpUtils（只含本应用调用的成员，底层为 okhttp3）
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 请求入口：OkHttpUtils.get()/post() .url(..) .addParams(..) .build() .execute(callback)
 */
public final class OkHttpUtils {

    private static OkHttpClient sClient;

    private OkHttpUtils() {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /** 全应用共用的一个 OkHttpClient */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
