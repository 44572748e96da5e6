/*
 * Lazily created singleton that shows URL images through the shared ImageLoader. displayImage sets
 * up the loader with default settings from the view's application context the first time it is
 * needed, so no separate setup call is required.
 */
package com.veldalin.staff;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片显示：单例，第一次使用时按应用上下文初始化图片加载器
 */
public class RemoteImage {

    private static RemoteImage instance;

    private RemoteImage() {
    }

    /**
     * synchronized so two threads calling first at the same time create only one instance.
     */
    public static synchronized RemoteImage getInstance() {
        if (instance == null) {
            instance = new RemoteImage();
        }
        return instance;
    }

    /**
     * 把 url 的图片显示到 imageView
     */
    public void displayImage(String url, ImageView imageView) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        imageLoader.displayImage(url, imageView);
    }
}
