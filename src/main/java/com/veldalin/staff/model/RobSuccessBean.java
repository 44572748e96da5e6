/*
 * Maps the grab-order result: errorCode and errorMsg, plus a data object that names the user who
 * placed the order and gives the order's list type.
 */
package com.veldalin.staff.model;

/**
 * 抢单结果（orderstaff/roborder）
 */
public class RobSuccessBean {

    /**
     * Public fields with accessors, the same as in the other grab-order beans.
     */
    public String errorCode;
    public String errorMsg;
    public DataBean data;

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
        // 下单用户的 id
        public String userId;
        /**
         * listType is an int with no codes defined in this class; if it is never set, it reads 0.
         */
        public int listType;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getListType() {
            return listType;
        }

        public void setListType(int listType) {
            this.listType = listType;
        }
    }
}
