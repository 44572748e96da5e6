/*
 * Holds a response's code and message, with its data section kept as an unparsed string, so one
 * class wraps any endpoint and the caller picks the target type afterward.
 */
package com.veldalin.staff.model;

/**
 * 服务器返回的外壳（fastjson 解析），data 保留原始 JSON 文本，由调用方再次解析
 */
public class BeanServerReturn {

    private String errorCode;
    private String errorMsg;
    /**
     * Stays null when the response has no data field.
     */
    private String data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
