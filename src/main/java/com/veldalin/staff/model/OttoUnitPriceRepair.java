/*
 * Has the same single modified-price field as OttoUnitPriceInstall. Because it is its own class,
 * repair price changes form a distinct type from install price changes.
 */
package com.veldalin.staff.model;

/**
 * 维修类商品--修改了单价
 */
public class OttoUnitPriceRepair {
    public double modifyPrice;

    public OttoUnitPriceRepair(double modifyPrice) {
        this.modifyPrice = modifyPrice;
    }

    public double getModifyPrice() {
        return modifyPrice;
    }

    public void setModifyPrice(double modifyPrice) {
        this.modifyPrice = modifyPrice;
    }
}
