/*
 * Wraps one modified unit price as a double. Any value, including a negative one, is stored
 * exactly as given.
 */
package com.veldalin.staff.model;

/**
 * 安装类商品--修改了单价
 */
public class OttoUnitPriceInstall {
    public double modifyPrice;

    public OttoUnitPriceInstall(double modifyPrice) {
        this.modifyPrice = modifyPrice;
    }

    public double getModifyPrice() {
        return modifyPrice;
    }

    public void setModifyPrice(double modifyPrice) {
        this.modifyPrice = modifyPrice;
    }
}
