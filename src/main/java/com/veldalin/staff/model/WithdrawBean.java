/*
 * Maps one page of the amount details: errorCode and errorMsg, plus a data object whose list holds
 * one record per money movement. Each record has a type code, amount, date, remark and two
 * reference numbers.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 金额明细（/api/topup/listamount），按页取
 */
public class WithdrawBean {
    private String errorCode;
    private String errorMsg;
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
        /**
         * Only the records are carried, so the caller must keep track of which page it requested.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * payType：GetOrder 订单分成，WithDraw 账户提现，PayOrder 支付订单，Topup 用户充值，Rebate 订单返利
         */
        public static class ListBean {
            /**
             * The codes listed above are mixed-case strings such as WithDraw and Topup, and
             * String.equals matches them only when the case is the same.
             */
            private String payType;
            /**
             * amount is a double, so sums across records carry binary rounding; for example, 0.1 +
             * 0.2 gives 0.30000000000000004.
             */
            private double amount;
            /**
             * date is a long whose unit is not stated in this class.
             */
            private long date;
            private String remark;
            /**
             * orderSn and sn are separate fields and are read independently.
             */
            private String orderSn;
            private String sn;

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public long getDate() {
                return date;
            }

            public void setDate(long date) {
                this.date = date;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getOrderSn() {
                return orderSn;
            }

            public void setOrderSn(String orderSn) {
                this.orderSn = orderSn;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }
        }
    }
}
