/*
 * Maps the store information response: errorCode and errorMsg, plus a data object with the store's
 * avatar, names, phone numbers and address. Unlike the grab-order beans, its fields are private,
 * so all access goes through the getters and setters.
 */
package com.veldalin.staff.model;

/**
 * 门店信息（/api/staff/staffinfo）
 */
public class StoreStaffResult {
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
     * All six values are plain strings with no checks. A field that is never set stays null rather
     * than empty text, so code that shows these values must handle null.
     */
    public static class DataBean {
        private String avatar;
        private String companyName;
        private String name;
        private String mobile;
        /**
         * servicePhone is kept apart from mobile, so the two may differ and each must be read on
         * its own.
         */
        private String servicePhone;
        private String address;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getServicePhone() {
            return servicePhone;
        }

        public void setServicePhone(String servicePhone) {
            this.servicePhone = servicePhone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
