/*
 * Holds one page of rebate records: an error code and message, then a DataBean with the record
 * list. Each record has a customer name and status text, several money figures, a goods name and
 * its cart lines. Every level keeps private fields behind getters and setters, so either a JSON
 * mapper or a caller can fill it. Paging lives outside this class: each response carries one
 * page's list, and nothing here tracks page numbers or merges pages.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 返利即邀请记录（/api/order/rebate），按页取
 */
public class RebateBean {
    private String errorCode;
    private String errorMsg;
    /**
     * Null until set, so a response without data makes getData() return null.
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
        /**
         * Stored and returned by reference, so if a caller appends a later page to this same list
         * object, this bean changes too.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String serviceTime;
            private String userName;
            private String userStatusName;
            /**
             * The rebate for this record, as a double; it is held separately and not computed here
             * from totalPrice or the other amounts.
             */
            private double rebateMoney;
            /**
             * totalPrice, lowAmount and partAmount are independent doubles; totalPrice is not
             * recomputed from the other two anywhere here.
             */
            private double totalPrice;
            private double lowAmount;
            private double partAmount;
            /**
             * Reads 0 when absent; userStatusName carries the display text and is set separately.
             */
            private int status;
            private String goodsName;
            /**
             * Null when the record arrived without cart lines.
             */
            private List<CartsBean> carts;

            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserStatusName() {
                return userStatusName;
            }

            public void setUserStatusName(String userStatusName) {
                this.userStatusName = userStatusName;
            }

            public double getRebateMoney() {
                return rebateMoney;
            }

            public void setRebateMoney(double rebateMoney) {
                this.rebateMoney = rebateMoney;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(double totalPrice) {
                this.totalPrice = totalPrice;
            }

            public double getLowAmount() {
                return lowAmount;
            }

            public void setLowAmount(double lowAmount) {
                this.lowAmount = lowAmount;
            }

            public double getPartAmount() {
                return partAmount;
            }

            public void setPartAmount(double partAmount) {
                this.partAmount = partAmount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public List<CartsBean> getCarts() {
                return carts;
            }

            public void setCarts(List<CartsBean> carts) {
                this.carts = carts;
            }

            /**
             * A cart line with name, count and price; it has the same shape as the cart lines of
             * OrderedBean and OrderingBean but is a separate type, so a list of one cannot be
             * assigned to the other.
             */
            public static class CartsBean {
                private String itemName;
                private int num;
                private double price;

                public String getItemName() {
                    return itemName;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }

                public double getPrice() {
                    return price;
                }

                public void setPrice(double price) {
                    this.price = price;
                }
            }
        }
    }
}
