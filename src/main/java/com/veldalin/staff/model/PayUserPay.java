/*
 * Holds a payment response: an error code and message, plus a DataBean with the payment serial
 * number, an int type and the amount. The same shape serves several payment endpoints.
 */
package com.veldalin.staff.model;

/**
 * 支付流水：/api/pay/userpay、/api/pay/store/online、/api/pay/unified、/api/pay/store/delivery 的返回
 */
public class PayUserPay {

    /**
     * errorCode : 0
     * errorMsg : SUCCESS
     * data : {"orderNo":"P900100001","payType":1,"amount":120.0}
     */

    private String errorCode;
    private String errorMsg;
    /**
     * Null until set, so getData() on a response without data returns null.
     */
    private DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderNo;     //支付流水号
        /**
         * An int code kept as received; it reads 0 when absent.
         */
        private int payType;        //订单类型
        /**
         * A double, for example 120.0; because it is floating point, round it before display and
         * compare with a tolerance.
         */
        private double amount;      //支付金额

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
