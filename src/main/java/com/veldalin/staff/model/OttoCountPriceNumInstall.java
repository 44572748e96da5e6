/*
 * Has the same summed-price and summed-count fields as OttoCountPriceNum. Because it is a separate
 * class, code that selects by type keeps these install totals apart from those.
 */
package com.veldalin.staff.model;

/**
 * 安装类商品的合计价格和数量
 */
public class OttoCountPriceNumInstall {
    public double sumPrice;
    public int sumNum;

    public OttoCountPriceNumInstall(double sumPrice, int sumNum) {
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
