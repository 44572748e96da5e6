/*
 * Pairs a summed price (double) with a summed item count (int) in one mutable object. The fields
 * are public, so direct access and the accessors change the same values.
 */
package com.veldalin.staff.model;

public class OttoCountPriceNum {

    public double sumPrice;
    public int sumNum;

    public OttoCountPriceNum(double sumPrice, int sumNum) {
        this.sumPrice = sumPrice;
        this.sumNum = sumNum;
    }

    public double getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(double sumPrice) {
        this.sumPrice = sumPrice;
    }

    public int getSumNum() {
        return sumNum;
    }

    public void setSumNum(int sumNum) {
        this.sumNum = sumNum;
    }
}
