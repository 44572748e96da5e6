// 替身：替代未在仓库中发布的 zongyou 工具库中的 CropParams（只含本应用调用的成员）
package com.zongyou.library.bitmap.crop;

import android.net.Uri;

import java.io.File;
import java.util.UUID;

/**
 * 拍照与裁剪的参数。uri 既是拍照的保存位置，也是裁剪结果的输出文件
 */
public class CropParams {

    public Uri uri;
    public int aspectX = 1;
    public int aspectY = 1;
    public int outputX = 300;
    public int outputY = 300;

    public CropParams() {
        // 临时目录在 Android 上就是应用的缓存目录
        File file = new File(System.getProperty("java.io.tmpdir"), "crop_" + UUID.randomUUID() + ".jpg");
        uri = Uri.fromFile(file);
    }
}
