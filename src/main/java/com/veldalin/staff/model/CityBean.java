/*
 * Open cities response: a code and message, plus data holding an ArrayList of cities, each with an
 * int id and a name. Fields are public with matching getters and setters for parsing.
 */
package com.veldalin.staff.model;

import java.util.ArrayList;

/**
 * 开通城市（/api/user/opencity）
 */
public class CityBean {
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
        /**
         * Declared as ArrayList, which matches SpinnerCityAdapter's constructor, so the list can
         * be passed to it directly.
         */
        public ArrayList<CitysBean> citys;

        public ArrayList<CitysBean> getCitys() {
            return citys;
        }

        public void setCitys(ArrayList<CitysBean> citys) {
            this.citys = citys;
        }

        public static class CitysBean {
            /**
             * The int id identifies the city; SpinnerCityAdapter shows only cityName.
             */
            public int cityId;
            public String cityName;

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }
        }
    }
}
