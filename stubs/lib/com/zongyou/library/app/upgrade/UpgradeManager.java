// 替身：替代未在仓库中发布的 zongyou 工具库中的 UpgradeManager（只含本应用调用的成员）
package com.zongyou.library.app.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

public final class UpgradeManager {

    static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private UpgradeManager() {
    }

    /** 用系统下载管理器下载新版本安装包，返回下载 id（方法名的拼写与调用方一致） */
    public static long updgrade(Context context, Uri apk, String title, String description) {
        DownloadManager.Request request = new DownloadManager.Request(apk);
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        return dm.enqueue(request);
    }
}
