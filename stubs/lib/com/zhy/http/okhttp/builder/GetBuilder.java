// 替身：替代未在仓库中发布的 okhttputils 库中的 GetBuilder（只含本应用调用的成员）
package com.zhy.http.okhttp.builder;

import android.net.Uri;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

/**
 * GET 请求：参数逐个做 URL 编码后拼到地址后面（同 Uri.Builder.appendQueryParameter）
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(builder.build().toString()).get().build();
        return new RequestCall(request);
    }
}
