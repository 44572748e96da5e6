/*
 * One line of the purchase cart: the item's id, name and summary, its two unit prices, the
 * quantity and the paid unit price. Plain getters and setters let JSON parsing fill and read every
 * field.
 */
package com.veldalin.staff.model;

/**
 * 采购购物车里的一种商品（/api/store/addcart、cartnum、delcart、getcart）
 */
public class CarGoods {

    private int itemId;             //商品id
    private String itemName;        //商品名称
    private String itemTitle;       //商品简介
    /**
     * Prices are doubles, so sums can carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004, so format amounts before showing them.
     */
    private double wholesalePrice;  //采购价
    private double retailPrice;     //零售价
    /**
     * The quantity is a float, not an int, so fractional quantities can be stored.
     */
    private float quantity;         //数量
    private double payAmount;       //实付单价

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public double getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(double wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public float getQuantity() {
        return quantity;
    }

    public void setQuantity(float quantity) {
        this.quantity = quantity;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }
}
