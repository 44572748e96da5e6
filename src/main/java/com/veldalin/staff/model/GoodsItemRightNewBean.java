/*
 * Right-side charge items response: a code and message, plus data as a list of entries. Each entry
 * has a goods id, an item id, a name, a unit price and a count. Parsing writes the public fields,
 * and setNum is the one setter.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 收费项目的右侧条目（goods/homeitem），num 为该条目在订单购物车里的数量
 */
public class GoodsItemRightNewBean {

    public String errorCode;
    public String errorMsg;
    public List<DataBean> data;

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        public String goodsId;
        public String itemId;
        public String itemName;
        public double price;
        /**
         * An absent num parses to 0. setNum lets the screen change a count in place without
         * refetching the list.
         */
        public int num;

        public String getGoodsId() {
            return goodsId;
        }

        public String getItemId() {
            return itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public double getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
