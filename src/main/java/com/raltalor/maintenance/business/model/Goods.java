/*
 * One charged service in an order: its quantity is in num and its name and price sit in a nested
 * OrderGoods, and both types are Serializable.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 订单中已收费的一项服务
 */
public class Goods implements Serializable {
    private static final long serialVersionUID = 1L;
    public int num;
    public OrderGoods ordergoods;

    public static class OrderGoods implements Serializable {
        private static final long serialVersionUID = 1L;
        public String name;
        public double price;
    }
}
