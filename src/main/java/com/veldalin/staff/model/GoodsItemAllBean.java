/*
 * A charge item with its group id, item id, name, unit price and count. Parsing fills the public
 * fields, and num is the only field with a setter.
 */
package com.veldalin.staff.model;

/**
 * 维修类收费项目（goods/homeitem 的 itemMap 中按分类分组的条目）
 */
public class GoodsItemAllBean {

    public String goodsId;
    public String itemId;
    public String itemName;
    public double price;
    public int num;

    public String getGoodsId() {
        return goodsId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public double getPrice() {
        return price;
    }

    public int getNum() {
        return num;
    }

    /**
     * The count is the one value a screen changes directly; it is an int and starts at 0 when
     * absent.
     */
    public void setNum(int num) {
        this.num = num;
    }
}
