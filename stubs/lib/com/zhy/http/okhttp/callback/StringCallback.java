// 替身：替代未在仓库中发布的 okhttputils 库中的 StringCallback（只含本应用调用的成员）
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

/**
 * 以字符串形式接收响应体；子类只需实现 onError(Call, Exception) 与 onResponse(String)
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response) throws IOException {
        return response.body().string();
    }
}
