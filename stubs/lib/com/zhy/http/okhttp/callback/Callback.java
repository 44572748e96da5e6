// 替身：替代未在仓库中发布的 okhttputils 库中的 Callback（只含本应用调用的成员）
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在网络线程中把响应转成结果，onError/onResponse 在主线程中调用
 */
public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
