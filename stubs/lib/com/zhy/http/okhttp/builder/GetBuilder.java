// 替身：替代未在仓库中发布的 okhttputils 库中的 GetBuilder（只含本应用调用的成员）
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

/**
 * GET 请求：参数原样拼到地址后面（先 "?" 后 "&"），不再做 URL 编码——调用方已自行编码 sign 等参数
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') < 0 ? '?' : '&';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(separator).append(entry.getKey()).append('=').append(entry.getValue());
            separator = '&';
        }
        Request request = new Request.Builder().url(sb.toString()).get().build();
        return new RequestCall(request);
    }
}
