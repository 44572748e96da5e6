/*
 * Maps the grab-order log and rejected-order log responses, which share this one shape: an
 * errorCode and errorMsg pair, plus a data object. That data object holds a list of log entries,
 * each with goodsName, sn and createTime in milliseconds.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 抢单日志 / 拒单日志（orderstaff/orderlog、orderstaff/cancellog）
 */
public class RobHistoryBean {

    /**
     * Fields are public and also have getters and setters, so code may use either route; both read
     * and write the same value.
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
        public List<LogsBean> logs;

        public List<LogsBean> getLogs() {
            return logs;
        }

        public void setLogs(List<LogsBean> logs) {
            this.logs = logs;
        }

        /**
         * createTime is a long, so millisecond values beyond the int range fit; if it is never
         * set, it stays 0.
         */
        public static class LogsBean {
            public String goodsName;
            public String sn;
            // 毫秒
            public long createTime;

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }
        }
    }
}
