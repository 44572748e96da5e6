/*
 * Maps the grab-order list response: errorCode and errorMsg, plus a data object. That data object
 * holds a robOrder gate value next to the list of orders on offer. Each order carries int type
 * codes, service time and distance as text, address, goods, customer images and cart lines. The
 * documented robOrder value 3 means the staff member must pass the exam first.
 */
package com.veldalin.staff.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢单列表（order/listorder）
 */
public class RobListBean {

    /**
     * Error and message fields are public and also have accessors, the same as in the other
     * response beans.
     */
    public String errorCode;
    public String errorMsg;
    public DataBean data;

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
         * 3：还没通过考试，要先去答题
         */
        public int robOrder;
        /**
         * list has no getter or setter, so it is reached only through this public field. It is
         * typed as ArrayList rather than List, so any value assigned to it must be an ArrayList.
         */
        public ArrayList<ListBean> list;

        public int getRobOrder() {
            return robOrder;
        }

        public void setRobOrder(int robOrder) {
            this.robOrder = robOrder;
        }

        /**
         * One offered order. The int codes are compared as bare numbers, and only the values noted
         * beside each field are documented. An int that is never set reads 0, and for listType and
         * status that already means install and not yet grabbed.
         */
        public static class ListBean {
            public String orderId;
            // 0 安装 1 维修
            public int listType;
            // 0 未被抢
            public int status;
            // 2 商品订单
            public int orderType;
            public String remark;
            /**
             * serviceTime is kept as the server's text, so any date handling means parsing it
             * first.
             */
            public String serviceTime;
            // 距离（公里），"-1.00" 为定位失败
            public String distance;
            public String address;
            public String sn;
            public String goodsName;
            /**
             * userImgs wraps each image URL in its own UserImgsBean rather than holding plain
             * strings.
             */
            public List<UserImgsBean> userImgs;
            public List<CartsBean> carts;

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public int getListType() {
                return listType;
            }

            public void setListType(int listType) {
                this.listType = listType;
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

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public void setServiceTime(String serviceTime) {
                this.serviceTime = serviceTime;
            }

            /**
             * Returns the distance as text, so code that needs a number must parse it. A failed
             * location arrives as "-1.00", which parses to -1.0, so a check for a negative value
             * catches it.
             */
            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getSn() {
                return sn;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public List<UserImgsBean> getUserImgs() {
                return userImgs;
            }

            public void setUserImgs(List<UserImgsBean> userImgs) {
                this.userImgs = userImgs;
            }

            public List<CartsBean> getCarts() {
                return carts;
            }

            public void setCarts(List<CartsBean> carts) {
                this.carts = carts;
            }

            public static class UserImgsBean {
                public String imgUrl;

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }
            }

            /**
             * One cart line. num is a float so fractional quantities fit, and no line total is
             * stored. A caller works out the total itself, for example num 2.5 × price 40.0 =
             * 100.0.
             */
            public static class CartsBean {
                public String itemName;
                public float num;
                public double price;

                public String getItemName() {
                    return itemName;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public float getNum() {
                    return num;
                }

                public void setNum(float num) {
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
