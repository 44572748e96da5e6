/*
 * Wraps one list of scheduled orders in data, matching one group in ExpandableAdapter.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;
import java.util.List;

/**
 * 日程中的一组订单
 */
public class OrderSL implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<OrderScheduleInfo> data;
}
