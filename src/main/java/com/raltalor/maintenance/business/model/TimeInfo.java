/*
 * Both fields are plain strings, so no date parsing or week calculation happens in this class.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 日期条的一格：日期与星期
 */
public class TimeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String date;
    public String week;
}
