/*
 * Serializable data holder with public fields only, so callers read and assign list and time
 * directly, without accessors.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;
import java.util.List;

/**
 * 日程：按组的订单，以及日期条每一格对应的查询值
 */
public class ScheduleListInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<OrderSL> list;
    public List<Long> time;
}
