/*
 * Holds the reply to taking an order: an error code and message, then data wrapping one order.
 * That order carries only its current cart lines, each with an item id, name, count and price.
 * There are only getters, so values arrive by field assignment.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 接单（orderstaff/doing）的返回，带回订单当前的购物车
 */
public class ReceiveSuccessBean {

    public String errorCode;
    public String errorMsg;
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

        public OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {

            public List<CartsBean> carts;

            public List<CartsBean> getCarts() {
                return carts;
            }

            public static class CartsBean {

                /**
                 * itemId identifies the item on this line, so lines can be matched by id rather
                 * than by name.
                 */
                public String itemId;
                public String itemName;
                public int num;
                public double price;

                public String getItemId() {
                    return itemId;
                }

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
