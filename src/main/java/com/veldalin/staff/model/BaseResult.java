/*
 * Response envelope with only an error code and message, used where a call returns nothing else
 * worth keeping; both are strings, so checks compare text.
 */
package com.veldalin.staff.model;

/**
 * 接口返回的外壳
 */
public class BaseResult {

    /**
     * errorCode : 0
     * errorMsg : SUCCESS
     */

    private String errorCode;
    private String errorMsg;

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
}
