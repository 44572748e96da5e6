package com.veldalin.staff.model;

public class QiNiuBean {

    /**
     * errorId : null
     * data : <upload-token>
     * requestId : null
     * errorCode : 10000
     * errorMsg : 请求成功
     */

    public Object errorId;
    /**
     * Carries the upload token. errorCode is a String, so the success value "10000" compares as
     * text.
     */
    public String data;
    public Object requestId;
    public String errorCode;
    public String errorMsg;
}
