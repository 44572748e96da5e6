/*
 * Maps the list response for orders in progress or finished into public-field beans: errorCode and
 * errorMsg, then data holding one list of order records, each with its own cart lines. The top
 * level and DataBean have setters, so a caller can build or replace a response, while ListBean and
 * CartsBean expose only getters. Reading an order means chaining getData().getList() and then the
 * per-item getters, and any of these may return null.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 进行中/已完成订单列表（orderstaff/ordering、orderstaff/finishorder）
 */
public class OrderingBean {

    /**
     * errorCode : 0
     * errorMsg : SUCCESS
     * data : {"list":[...]}
     */

    public String errorCode;
    public String errorMsg;
    /**
     * Null when absent, so check it before calling getList().
     */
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

    /**
     * Wraps the order list; setList replaces the reference rather than copying the list.
     */
    public static class DataBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One order row; its numeric fields read 0 when absent, so a listType of 0 (assembly mode)
         * looks the same as a missing listType.
         */
        public static class ListBean {

            public String orderId;
            //下单用户
            public String userId;
            public String goodsId;
            public int cityId;
            public String goodsName;
            public String rootGoodsId;
            public String rootGoodsName;
            public String sn;
            //0 组装模式，其他 抢单模式
            public int listType;
            public int status;
            //接单的师傅
            public String staffId;
            /**
             * staffId and staffName are plain strings; nothing here checks that they belong to the
             * same person.
             */
            public String staffName;
            //配件费
            public double partAmount;
            //最低消费
            public double lowAmount;
            public String serviceTime;
            public String staffStatusName;
            public String address;
            public double totalPrice;
            public List<CartsBean> carts;

            public String getOrderId() {
                return orderId;
            }

            public String getUserId() {
                return userId;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public int getCityId() {
                return cityId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getRootGoodsId() {
                return rootGoodsId;
            }

            public String getRootGoodsName() {
                return rootGoodsName;
            }

            public String getSn() {
                return sn;
            }

            public int getListType() {
                return listType;
            }

            public int getStatus() {
                return status;
            }

            public String getStaffId() {
                return staffId;
            }

            public String getStaffName() {
                return staffName;
            }

            /**
             * A double here, as is lowAmount; totalPrice is held separately and not computed from
             * them, so lowAmount 100.0 plus partAmount 20.0 need not equal totalPrice.
             */
            public double getPartAmount() {
                return partAmount;
            }

            public double getLowAmount() {
                return lowAmount;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public String getStaffStatusName() {
                return staffStatusName;
            }

            public String getAddress() {
                return address;
            }

            public double getTotalPrice() {
                return totalPrice;
            }

            public List<CartsBean> getCarts() {
                return carts;
            }

            /**
             * A cart line with only name, count and price; it has no item id, unlike the cart line
             * in ReceiveSuccessBean.
             */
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
