// 替身：替代未在仓库中发布的阿里云 OSS（mBaaS）SDK 中的 OSSException（只含本应用调用的成员）
package com.aliyun.mbaas.oss.model;

public class OSSException extends Exception {

    public OSSException(String message) {
        super(message);
    }

    public OSSException(String message, Throwable cause) {
        super(message, cause);
    }
}
