/*
 * Holds the server response codes: SUCCESS carries code 0 and FAILURE code -1, and each is paired
 * with a fixed message string.
 */
package com.raltalor.maintenance.business;

/**
 * 与服务端交互的约定
 */
public class Hand {

    public interface InterFace {

        /** 接口返回码：code 为 0 表示成功 */
        enum ResponseCode {
            SUCCESS(0, "成功"),
            FAILURE(-1, "请求失败，请稍后再试");

            public final int code;
            public final String msg;

            ResponseCode(int code, String msg) {
                this.code = code;
                this.msg = msg;
            }
        }
    }
}
