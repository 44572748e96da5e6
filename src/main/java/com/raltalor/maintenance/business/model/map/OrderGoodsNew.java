/*
 * One chargeable item with price and market price, cart quantity num, its subcategory typeId and
 * three separate deduct amounts; every field is public and unchecked.
 */
package com.raltalor.maintenance.business.model.map;

import java.io.Serializable;

/**
 * 一个收费项目（num 为购物车中的数量）
 */
public class OrderGoodsNew implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public double price;
    public int num;
    public int typeId;
    public int orederId;
    public double companyDeduct;
    public double personalDeduct;
    public double employeeDeduct;
    public double marketPrice;
}
