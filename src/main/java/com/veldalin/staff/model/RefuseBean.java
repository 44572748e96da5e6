/*
 * Holds a refusal reply; data is a plain int, so a reply without data reads as 0 refusals.
 */
package com.veldalin.staff.model;

/**
 * 拒单的返回，data 为该师傅累计的拒单次数
 */
public class RefuseBean {

    /**
     * errorCode : 0
     * errorMsg : SUCCESS
     * data : 3
     */

    public String errorCode;
    public String errorMsg;
    public int data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getData() {
        return data;
    }
}
