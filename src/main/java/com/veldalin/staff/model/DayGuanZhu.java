/*
 * One day's count, with the date kept as unparsed text.
 */
package com.veldalin.staff.model;

/**
 * 一天新增的粉丝数
 */
public class DayGuanZhu {
    private String date;
    private int count;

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
}
