/*
 * Returns today's day of the week as a single Chinese numeral character, reckoned in the GMT+8
 * time zone whatever the device's own zone is.
 */
package com.veldalin.staff.global;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日期相关
 */
public class DateString {

    /**
     * 今天是星期几（"日"、"一" ... "六"）
     */
    public static String getmWay() {
        Calendar c = Calendar.getInstance();
        // Fixing the zone means that near midnight, on a device set to another zone, the day
        // returned can differ from the local calendar day.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives "4", which
        // maps to "三".
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
            mWay = "日";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }
        return mWay;
    }
}
