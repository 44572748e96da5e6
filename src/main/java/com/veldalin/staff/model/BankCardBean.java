/*
 * Response for the bank card list: an error code and message, plus data holding the list of banks.
 * Each bank carries a bank name, the card number, a user name and a mobile number. Fields are
 * public and also have getters and setters, so parsing can fill them either way.
 * DisplayCardAdapter reads bankName and bankNo from each entry.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 银行卡列表（/api/user/getbanks）
 */
public class BankCardBean {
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

    /**
     * Wraps the banks list; getBanks is null when the response has no banks field.
     */
    public static class DataBean {
        public List<BanksBean> banks;

        public List<BanksBean> getBanks() {
            return banks;
        }

        public void setBanks(List<BanksBean> banks) {
            this.banks = banks;
        }

        public static class BanksBean {
            public String bankName;
            /**
             * Holds the card number as text, so leading zeros survive. DisplayCardAdapter masks it
             * down to its last four characters.
             */
            public String bankNo;
            public String userName;
            public String mobile;

            public String getBankName() {
                return bankName;
            }

            public void setBankName(String bankName) {
                this.bankName = bankName;
            }

            public String getBankNo() {
                return bankNo;
            }

            public void setBankNo(String bankNo) {
                this.bankNo = bankNo;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }
        }
    }
}
