// 替身：替代未在仓库中发布的支付宝 SDK 中的 PayTask（只含本应用调用的成员）
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 没有真实的支付宝 SDK：pay 永远回答“用户取消”（6001），任何情况下都不会回答已支付
 */
public final class PayTask {

    private static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户取消};result={}";

    /**
     * The activity is ignored here, whereas Alipay's PayTask pays through it.
     */
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return RESULT_CANCELLED;
    }
}
