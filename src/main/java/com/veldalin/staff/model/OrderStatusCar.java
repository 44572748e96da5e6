/*
 * Holds one goods line of a status-listed order: name, count, unit price, and the line's own
 * install and delivery fees as floats.
 */
package com.veldalin.staff.model;

/**
 * 订单里的一件商品（orderstaff/list 的 carts，fastjson 解析）
 */
public class OrderStatusCar {

    private String itemName;
    private int num;
    //单价
    private double realPrice;
    //安装费
    private float install;
    //配送费
    private float delivery;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    /**
     * A float, narrower than the double realPrice, so mixing the two widens to double and can
     * expose float rounding: 0.1f becomes 0.10000000149011612.
     */
    public float getInstall() {
        return install;
    }

    public void setInstall(float install) {
        this.install = install;
    }

    public float getDelivery() {
        return delivery;
    }

    public void setDelivery(float delivery) {
        this.delivery = delivery;
    }
}
