/*
 * Result of changing the service city: the usual code and message, plus data holding the city name
 * that was saved.
 */
package com.veldalin.staff.model;

/**
 * 修改服务城市的结果（/api/user/uptstaffcity）
 */
public class ChangeCityBean {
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
         * The city name that was set, which callers can show in place of the old one.
         */
        private String cityName;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
