// 替身：替代未在仓库中发布的 zongyou 工具库中的 RequestManager（只含本应用调用的成员）
package com.zongyou.library.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 全应用共用的 Volley 请求队列和图片加载器。
 * init(Context) 记下应用的 Context；队列与图片加载器在第一次使用时才创建。
 */
public final class RequestManager {

    private static Context sContext;
    private static RequestQueue sRequestQueue;
    private static ImageLoader sImageLoader;

    private RequestManager() {
    }

    /** 记下应用的 Context；换了一个 Application（例如测试中）时丢弃旧队列 */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app == sContext) {
            return;
        }
        if (sRequestQueue != null) {
            sRequestQueue.stop();
        }
        sContext = app;
        sRequestQueue = null;
        sImageLoader = null;
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (sRequestQueue == null) {
            if (sContext == null) {
                throw new IllegalStateException("RequestManager 尚未初始化，请先调用 RequestManager.init(Context)");
            }
            sRequestQueue = Volley.newRequestQueue(sContext);
        }
        return sRequestQueue;
    }

    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static synchronized ImageLoader getImageLoader() {
        if (sImageLoader == null) {
            sImageLoader = new ImageLoader(getRequestQueue(), new BitmapCache());
        }
        return sImageLoader;
    }

    /** 内存图片缓存，最多占用可用内存的八分之一 */
    private static class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

        BitmapCache() {
            super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
        }

        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }
}
