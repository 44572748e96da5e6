// 替身：替代未在仓库中发布的 ImageSelector 图片选择库中的 ImageSelector（只含本应用调用的成员）
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public final class ImageSelector {

    private ImageSelector() {
    }

    /** 打开图片选择；结果以 config 的 requestCode 回到 activity 的 onActivityResult */
    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, config.getRequestCode());
    }
}
