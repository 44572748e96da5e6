// 替身：替代未在仓库中发布的阿里云 OSS（mBaaS）SDK 中的 SaveCallback（只含本应用调用的成员）
package com.aliyun.mbaas.oss.callback;

import com.aliyun.mbaas.oss.model.OSSException;

/**
 * 上传结果回调，可能在任意线程调用
 */
public abstract class SaveCallback {

    /** 上传成功，参数为文件的访问地址 */
    public abstract void onSuccess(String url);

    public abstract void onProgress(String objectKey, int byteCount, int totalSize);

    public abstract void onFailure(String objectKey, OSSException e);
}
