/*
 * Holds the user id and the payment method that are sent as data when a cart is settled into an
 * order; payWay codes are not defined here.
 */
package com.veldalin.staff.model;

/**
 * 购物车结算生成订单的参数（/api/store/initorder 的 data）
 */
public class Settlement {

    private String userId;  //用户id
    private int payWay;     //支付方式

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }
}
