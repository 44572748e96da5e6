/*
 * Holds one fan-statistics response: an error code and message beside a list of MonthGuanZhu rows,
 * which callers read in list order.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 门店粉丝统计（/api/staff/fans）：总计行在前，其后按月
 */
public class GuanZhuResult {
    private String errorCode;
    private String errorMsg;
    /**
     * The total row is expected at index 0 with the monthly rows after it; nothing here enforces
     * that order, so it rests entirely on how the list is filled.
     */
    private List<MonthGuanZhu> data;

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

    public List<MonthGuanZhu> getData() {
        return data;
    }

    public void setData(List<MonthGuanZhu> data) {
        this.data = data;
    }
}
