/*
 * StatisticsMonthActivity keeps a list of these and turns each one into a row label by splitting
 * month into year and month.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 一个月的收入：month 为 yyyyMM
 */
public class StatisticsMonth implements Serializable {
    private static final long serialVersionUID = 1L;
    public String month;
    public double income;
    public int orderNum;
}
