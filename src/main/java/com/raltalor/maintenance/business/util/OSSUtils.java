/*
 * Uploads one local image in two asynchronous steps. save fetches an upload token over HTTP, then
 * upload puts the file with the Qiniu UploadManager under a generated key. The SaveCallback gets
 * either the public URL or an OSSException. Both token failures and upload failures reach
 * onFailure, so a caller has a single failure path. sUploadManager is a static created lazily and
 * shared by every call.
 */
package com.raltalor.maintenance.business.util;

import android.content.Context;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.veldalin.staff.global.URLConstants;
import com.veldalin.staff.model.QiNiuBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.io.File;

import okhttp3.Call;

/**
 * 图片上传：先向服务器取上传令牌（与现行版本同一接口），再传到七牛，成功时回调图片地址
 */
public class OSSUtils {

    private static UploadManager sUploadManager;

    /**
     * Creates the manager once; later calls keep the existing one.
     */
    public static void init(Context context) {
        if (sUploadManager == null) {
            sUploadManager = new UploadManager();
        }
    }

    public static void save(final String localPath, final SaveCallback callback) {
        // Key is "android_staff_", the current milliseconds, "_" and the file name. For example,
        // /x/photo_5.jpg becomes android_staff_<millis>_photo_5.jpg, so repeated uploads of one
        // file get different keys.
        final String key = "android_staff_" + System.currentTimeMillis() + "_" + new File(localPath).getName();
        OkHttpUtils
                .get()//
                .url(URLConstants.QN_GET_TOKEN)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        callback.onFailure(key, new OSSException("获取上传凭证失败", e));
                    }

                    @Override
                    public void onResponse(String s) {
                        QiNiuBean bean;
                        // An unparseable body and a body without data both report the same token
                        // failure instead of throwing.
                        try {
                            bean = new Gson().fromJson(s, QiNiuBean.class);
                        } catch (RuntimeException e) {
                            bean = null;
                        }
                        if (bean == null || bean.data == null) {
                            callback.onFailure(key, new OSSException("获取上传凭证失败"));
                            return;
                        }
                        upload(localPath, key, bean.data, callback);
                    }
                });
    }

    private static void upload(String localPath, String key, String token, final SaveCallback callback) {
        // Created here as well, so an upload works even when init was never called.
        if (sUploadManager == null) {
            sUploadManager = new UploadManager();
        }
        sUploadManager.put(localPath, key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info != null && info.isOK()) {
                    // The public URL is always http, built from the configured host and the stored
                    // key.
                    callback.onSuccess("http://" + URLConstants.QN_MAIN_URL + "/" + key);
                } else {
                    // Reports the uploader's error text, or "上传失败" when no response info came
                    // back.
                    callback.onFailure(key, new OSSException(info == null ? "上传失败" : String.valueOf(info.error)));
                }
            }
        }, null);
    }
}
