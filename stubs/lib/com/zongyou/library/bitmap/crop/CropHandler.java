// 替身：替代未在仓库中发布的 zongyou 工具库中的 CropHandler（只含本应用调用的成员）
package com.zongyou.library.bitmap.crop;

import android.app.Activity;
import android.net.Uri;

/**
 * 接收拍照/相册/裁剪结果的一方（通常是 Activity 自己）
 */
public interface CropHandler {

    void onPhotoCropped(Uri uri);

    void onCropCancel();

    void onCropFailed(String message);

    CropParams getCropParams();

    Activity getContext();
}
