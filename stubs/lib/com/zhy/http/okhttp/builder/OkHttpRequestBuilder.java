// 替身：替代未在仓库中发布的 okhttputils 库中的 OkHttpRequestBuilder（只含本应用调用的成员）
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求构造器的公共部分：地址与参数（参数按加入顺序发送，值为 null 时按空串发送）
 */
public abstract class OkHttpRequestBuilder<B extends OkHttpRequestBuilder<B>> {

    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public B url(String url) {
        this.url = url;
        return (B) this;
    }

    @SuppressWarnings("unchecked")
    public B addParams(String key, String value) {
        params.put(key, value == null ? "" : value);
        return (B) this;
    }

    public abstract RequestCall build();
}
