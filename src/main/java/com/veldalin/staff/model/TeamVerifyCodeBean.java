/*
 * Maps the response to a request for an add-member SMS code. When data is present, it reports the
 * role of the account already tied to that number.
 */
package com.veldalin.staff.model;

/**
 * 添加成员时获取短信验证码（/api/group/mms_code）：data 为空表示该手机号还没有账号，否则带回其角色
 */
public class TeamVerifyCodeBean {

    /**
     * errorCode : 0
     * errorMsg : SUCCESS
     * data : {"role":1}
     */

    private String errorCode;
    private String errorMsg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * role is a primitive, so a data object without a role reads 0; no role codes are defined
         * here.
         */
        private int role;//角色

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }
}
