/*
 * Holds one order as listed for a store manager by status, with private fields behind getters and
 * setters and a list of OrderStatusCar lines. The fees come in mixed types: deliveryPrice and
 * installPrice are Strings, payAmount is a double, and the per-line install and delivery fees in
 * OrderStatusCar are floats. Any arithmetic across them therefore needs parsing or widening first.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 店长按状态查看的订单（orderstaff/list，fastjson 解析）
 */
public class OrderStatus {

    private String orderId;
    //下单用户
    private String userId;
    private String goodsId;
    private String rootGoodsId;
    private String goodsName;
    private String rootGoodsName;
    private int cityId;
    //订单编号
    private String sn;
    /**
     * A numeric state code; staffStatusName carries the matching display text, and the two are set
     * independently.
     */
    private int status;
    //3 纯服务订单
    private int orderType;
    private String staffStatusName;
    private String userName;
    private String userMobile;
    /**
     * Kept as text exactly as received, with no parsing here.
     */
    private String serviceTime;
    private String address;
    //配送费
    private String deliveryPrice;
    //安装费
    private String installPrice;
    //0 不需要安装
    private int isInstall;
    //实付金额
    private double payAmount;
    //支付方式，3 货到付款
    private String payWay;
    private List<OrderStatusCar> carts;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getRootGoodsId() {
        return rootGoodsId;
    }

    public void setRootGoodsId(String rootGoodsId) {
        this.rootGoodsId = rootGoodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getRootGoodsName() {
        return rootGoodsName;
    }

    public void setRootGoodsName(String rootGoodsName) {
        this.rootGoodsName = rootGoodsName;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getStaffStatusName() {
        return staffStatusName;
    }

    public void setStaffStatusName(String staffStatusName) {
        this.staffStatusName = staffStatusName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returned as a String, so adding it to payAmount needs parsing first:
     * Double.parseDouble("15.00") gives 15.0, while null or non-numeric text throws at that point.
     */
    public String getDeliveryPrice() {
        return deliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        this.deliveryPrice = deliveryPrice;
    }

    /**
     * Meant to be read together with isInstall; the two are separate fields, and nothing here
     * keeps them consistent.
     */
    public String getInstallPrice() {
        return installPrice;
    }

    public void setInstallPrice(String installPrice) {
        this.installPrice = installPrice;
    }

    /**
     * An int rather than a boolean, so callers test it against 0.
     */
    public int getIsInstall() {
        return isInstall;
    }

    public void setIsInstall(int isInstall) {
        this.isInstall = isInstall;
    }

    /**
     * The amount actually paid, as a double; it is not derived here from the cart lines or the fee
     * strings.
     */
    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * A String, so the cash-on-delivery check is a string comparison with "3", not an int test,
     * and "3" and " 3" differ.
     */
    public String getPayWay() {
        return payWay;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<OrderStatusCar> getCarts() {
        return carts;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through this bean.
     */
    public void setCarts(List<OrderStatusCar> carts) {
        this.carts = carts;
    }
}
