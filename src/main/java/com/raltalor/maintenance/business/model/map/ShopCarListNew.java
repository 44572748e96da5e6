/*
 * Cart snapshot in which items lists the OrderGoodsNew entries with their quantities, and
 * totalAmount and totalPrice summarize them.
 */
package com.raltalor.maintenance.business.model.map;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器上的购物车
 */
public class ShopCarListNew implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<OrderGoodsNew> items;
    public int totalAmount;
    public double totalPrice;
}
