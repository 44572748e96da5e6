// 替身：替代未在仓库中发布的 ImageSelector 图片选择库中的 ImageLoader（只含本应用调用的成员）
package com.yancy.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 由应用实现的图片显示方式；随 ImageConfig 放进 Intent，所以要可序列化
 */
public interface ImageLoader extends Serializable {

    void displayImage(Context context, String path, ImageView imageView);
}
