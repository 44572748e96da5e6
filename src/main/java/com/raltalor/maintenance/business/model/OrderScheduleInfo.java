/*
 * One scheduled order. ExpandableAdapter shows its sn, serviceTime, userName and address, and the
 * first order's serviceTime titles its group.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 日程中的一个订单
 */
public class OrderScheduleInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String sn;
    public String serviceTime;
    public String userName;
    public String address;
    public String goodsName;
}
