/*
 * Maps the personal-centre response: errorCode and errorMsg, plus a data object. That data object
 * covers the balance, bank cards, order statistics, exam flag, service city and profile details.
 * All fields are private and reached through the getters and setters.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 个人中心：余额、银行卡、考试、服务城市等
 */
public class UserCenter {

    /**
     * errorCode : 0
     * errorMsg : SUCCESS
     * data : {"getMoney":0.0,"banks":[],"name":"","mobile":"","role":1,"payedOrderNum":0,"goodRate":100,
     *         "answerFlag":0,"cityName":"长沙市","cityId":1,"avatar":"","legalName":""}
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
         * The field is named getMoney, so the bean accessors double the prefix as getGetMoney and
         * setGetMoney. Renaming the field means renaming both accessors.
         */
        private double getMoney;
        /**
         * banks is a list of plain Object, so any code that reads a card must check and cast each
         * element itself; the sample shows an empty list.
         */
        private List<Object> banks;
        private String name;
        private String mobile;
        private int role;
        /**
         * payedOrderNum is an int count and reads 0 when it is never set.
         */
        private int payedOrderNum;
        /**
         * goodRate is a whole percent; the sample shows 100.
         */
        private int goodRate;
        /**
         * answerFlag is a bare int with no codes defined here; if it is never set, it reads 0.
         */
        private int answerFlag;
        /**
         * cityName and cityId are stored separately, and nothing here keeps them in step when one
         * of them changes.
         */
        private String cityName;
        private int cityId;
        private String avatar;
        /**
         * legalName is kept apart from name, so the two can differ.
         */
        private String legalName;

        public double getGetMoney() {
            return getMoney;
        }

        public void setGetMoney(double getMoney) {
            this.getMoney = getMoney;
        }

        public List<Object> getBanks() {
            return banks;
        }

        public void setBanks(List<Object> banks) {
            this.banks = banks;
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

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public int getPayedOrderNum() {
            return payedOrderNum;
        }

        public void setPayedOrderNum(int payedOrderNum) {
            this.payedOrderNum = payedOrderNum;
        }

        public int getGoodRate() {
            return goodRate;
        }

        public void setGoodRate(int goodRate) {
            this.goodRate = goodRate;
        }

        public int getAnswerFlag() {
            return answerFlag;
        }

        public void setAnswerFlag(int answerFlag) {
            this.answerFlag = answerFlag;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLegalName() {
            return legalName;
        }

        public void setLegalName(String legalName) {
            this.legalName = legalName;
        }
    }
}
