// 替身：旧版微信 SDK（com.tencent.mm.sdk）的 PayReq，直接沿用已发布的 opensdk 中的同名类
package com.tencent.mm.sdk.modelpay;

/**
 * 字段（appId、partnerId、prepayId、nonceStr、timeStamp、packageValue、sign、extData）都继承自 opensdk
 */
public class PayReq extends com.tencent.mm.opensdk.modelpay.PayReq {
}
