/*
 * Holds one level of region choices for registration: an error code and message plus a list of
 * DataBean entries, each an int cityId and a display name.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 注册地址的省、市、区列表（/api/user/regcity，level 1/2/3）
 */
public class RegAddrLevel {

    /**
     * errorCode : 0
     * errorMsg : SUCCESS
     * data : [{"cityId":430000,"name":"湖南省"}]
     */

    private String errorCode;
    private String errorMsg;
    /**
     * Null until set, so a reply without data gives null from getData(), not an empty list.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * cityId : 430000
         * name : 湖南省
         */

        private int cityId;
        private String name;

        /**
         * An int id that reads 0 when the entry had none, which cannot be told apart from a real
         * 0.
         */
        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
