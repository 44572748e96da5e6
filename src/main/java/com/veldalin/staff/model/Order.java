/*
 * Models a store purchase order with its header data and a list of nested cart lines. Both Order
 * and its cart class implement Serializable, so an Order can travel whole, carts included, inside
 * an Intent extra. Any field added later must also be serializable, or passing the order fails at
 * runtime with NotSerializableException.
 */
package com.veldalin.staff.model;

import java.io.Serializable;
import java.util.List;

/**
 * 门店采购订单（/api/store/orderlist、/api/store/orderdetail），作为 Intent 参数传给支付页
 */
public class Order implements Serializable {

    private String orderId;         //订单id
    private String orderNo;         //订单编号
    private long createTime;        //下单时间（毫秒）
    /**
     * A long that defaults to 0, so an unset pay time and the epoch start look the same.
     */
    private long payTime;           //支付时间（毫秒）
    private String store;           //收货门店
    private String storePhone;      //门店电话
    private String address;         //收货地址
    private int state;              //订单状态 0、1 待支付
    private String stateName;       //状态名称
    /**
     * Held as double, so sums pick up binary rounding error: 0.1 + 0.2 gives 0.30000000000000004,
     * and totals need rounding before display.
     */
    private double totalPrice;      //订单总价
    /**
     * The list object stored here is serialized along with the order, so it must be a serializable
     * List such as ArrayList; null is allowed and travels as null.
     */
    private List<cart> carts;       //订单商品

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getPayTime() {
        return payTime;
    }

    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getStorePhone() {
        return storePhone;
    }

    public void setStorePhone(String storePhone) {
        this.storePhone = storePhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public List<cart> getCarts() {
        return carts;
    }

    public void setCarts(List<cart> carts) {
        this.carts = carts;
    }

    /**
     * 订单里的一种商品
     */
    public static class cart implements Serializable {
        private String itemName;    //商品名称
        private int quantity;       //数量
        /**
         * A line's value is quantity times this price, for example 3 × 12.5 = 37.5; nothing here
         * checks that the order's totalPrice equals the sum of its lines.
         */
        private double realPrice;   //成交单价

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public double getRealPrice() {
            return realPrice;
        }

        public void setRealPrice(double realPrice) {
            this.realPrice = realPrice;
        }
    }
}
