/*
 * Carries one month of fan counts: a date string, a count, a per-day breakdown in DayGuanZhu
 * items, and a type flag that marks the total row.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 一个月的粉丝数（date 为 yyyy-MM），按天分列；type 为 1 时是总计行
 */
public class MonthGuanZhu {
    /**
     * A plain int, so a row whose type is never set reads as 0 rather than the total marker 1.
     */
    private int type;
    private String date;
    private int count;
    private List<DayGuanZhu> list;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DayGuanZhu> getList() {
        return list;
    }

    public void setList(List<DayGuanZhu> list) {
        this.list = list;
    }
}
