// 替身：替代未在仓库中发布的 zongyou 工具库中的 DownloadCompleteReceiver（只含本应用调用的成员）
package com.zongyou.library.app.upgrade;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 监听下载完成广播：指定 id 的安装包下载好后打开系统安装界面
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {

    private final long mDownloadId;

    public DownloadCompleteReceiver(long downloadId) {
        mDownloadId = downloadId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (id != mDownloadId) {
            return;
        }
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri apk = dm.getUriForDownloadedFile(id);
        if (apk == null) {
            // 下载失败，没有文件可安装
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(apk, UpgradeManager.APK_MIME_TYPE);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(install);
        } catch (ActivityNotFoundException e) {
            // 没有可用的安装程序
        }
    }
}
