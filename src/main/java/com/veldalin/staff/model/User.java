/*
 * Maps the login response: errorCode and errorMsg, plus a data object with the user's id, city id,
 * password, mobile and role.
 */
package com.veldalin.staff.model;

/**
 * 登录返回的用户
 */
public class User {

    /**
     * errorCode : 0
     * errorMsg : SUCCESS
     * data : {"userId":"1001","cityId":1,"pwd":"123456","mobile":"13800000001","role":1}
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

    /**
     * userId and mobile are strings while cityId and role are ints, so unset ints read 0 and unset
     * strings read null.
     */
    public static class DataBean {
        private String userId;
        private int cityId;
        /**
         * pwd comes back in the response and is held as a plain String for as long as this object
         * lives.
         */
        private String pwd;
        private String mobile;
        /**
         * role is a bare int with no codes defined in this class.
         */
        private int role;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }
}
