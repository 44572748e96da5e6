// 替身：旧版微信 SDK（com.tencent.mm.sdk）的 IWXAPI，方法都继承自已发布的 opensdk 中的同名接口
package com.tencent.mm.sdk.openapi;

public interface IWXAPI extends com.tencent.mm.opensdk.openapi.IWXAPI {
}
