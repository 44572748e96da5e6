/*
 * One day's bookings: the requested date string, the selectable days in times, and that day's
 * orders in list. Each entry in times is a midnight timestamp in seconds, which
 * ScheduleDateAdapter multiplies by 1000 before formatting.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一天的预定：date 为查询的日期（"0" 表示默认的第一天），times 为可选的日期，list 为当天订单
 */
public class ScheduleDayInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String date;
    public List<TimeInfo> times;
    public List<OrderInfo> list;

    public static class TimeInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        /** 当天零点（秒） */
        public long date;
    }
}
