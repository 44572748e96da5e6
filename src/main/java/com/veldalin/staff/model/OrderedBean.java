/*
 * Maps a list response of finished orders into public-field beans. The top level holds errorCode,
 * errorMsg and data; data wraps one list; each item carries service time, status text, address,
 * order number and its own cart lines. There are only getters, so values arrive by field
 * assignment.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 已完成订单列表
 */
public class OrderedBean {

    public String errorCode;
    public String errorMsg;
    /**
     * Null until set, so reading getData().getList() needs a null check at each step.
     */
    public DataBean data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            public String serviceTime;
            public String staffStatusName;
            public String address;
            public String sn;
            /**
             * Returned by reference through getCarts(), and null if the response carried no carts
             * for this order.
             */
            public List<CartsBean> carts;

            public String getServiceTime() {
                return serviceTime;
            }

            public String getStaffStatusName() {
                return staffStatusName;
            }

            public String getAddress() {
                return address;
            }

            public String getSn() {
                return sn;
            }

            public List<CartsBean> getCarts() {
                return carts;
            }

            public static class CartsBean {

                public String itemName;
                public int num;
                public double price;

                public String getItemName() {
                    return itemName;
                }

                public int getNum() {
                    return num;
                }

                public double getPrice() {
                    return price;
                }
            }
        }
    }
}
