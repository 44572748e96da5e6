/*
 * Maps the order-detail response into nested public-field beans. The top level carries errorCode,
 * errorMsg and data; data wraps a single order; the order holds customer, service, pricing and
 * staff fields plus four child lists for user photos, staff photos, ratings and cart lines. Every
 * bean except CartsBean has getters but no setters, so values arrive by direct field assignment,
 * for instance from a JSON mapper. Reaching an order means chaining getData().getOrder(), and each
 * step needs a null check because nothing here builds a default.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 订单详情（order/orderdetail）
 */
public class OrderDetailBean {

    /**
     * Kept as a String, so a success check is a string comparison, not an int test.
     */
    public String errorCode;
    public String errorMsg;
    /**
     * Null until assigned, so a response without data makes getData() return null.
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

    /**
     * Wraps exactly one order, not a list, so the order is reached directly through getOrder().
     */
    public static class DataBean {

        public OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        /**
         * A flat record of one service order; its int and double fields read 0 when absent, so a 0
         * in status, orderType, payType or isMember cannot be told apart from a missing value.
         */
        public static class OrderBean {

            public String orderId;
            //下单用户
            public String userId;
            //接单师傅
            public String staffId;
            //订单编号
            public String sn;
            //订单状态
            public int status;
            //3 纯服务订单
            public int orderType;
            /**
             * A numeric mode code kept exactly as received; no values for it are defined or
             * checked here.
             */
            public int listType;
            //2 公司用户
            public int payType;
            //1 金牌会员
            public int isMember;
            /**
             * The goods pair and the root goods pair are independent strings; nothing here checks
             * that they belong together.
             */
            public String goodsId;
            public String goodsName;
            public String rootGoodsId;
            public String rootGoodsName;
            public int cityId;
            public String address;
            /**
             * The user pair describes the ordering account, while callName and mobile hold the
             * person who called on its behalf; because there are two separate phone fields, any
             * display must choose which one to show.
             */
            public String userName;
            public String userMobile;
            //代叫人
            public String callName;
            //代叫人电话
            public String mobile;
            public String remark;
            /**
             * Kept as text exactly as received, so no parsing or time zone is applied here.
             */
            public String serviceTime;
            /**
             * Display text that sits alongside the int status; the two fields are set
             * independently and are not kept in sync here.
             */
            public String staffStatusName;
            //最终费用
            public double totalPrice;
            //最低消费
            public double lowAmount;
            //配件费
            public int partAmount;
            //用户上传的照片
            public List<UserImgsBean> userImgs;
            //师傅上传的照片
            public List<StaffImgsBean> staffImgs;
            //评价
            public List<RateVosBean> rateVos;
            //购物车
            public List<CartsBean> carts;

            public String getOrderId() {
                return orderId;
            }

            public String getUserId() {
                return userId;
            }

            public String getStaffId() {
                return staffId;
            }

            public String getSn() {
                return sn;
            }

            public int getStatus() {
                return status;
            }

            public int getOrderType() {
                return orderType;
            }

            public int getListType() {
                return listType;
            }

            public int getPayType() {
                return payType;
            }

            public int getIsMember() {
                return isMember;
            }

            public String getGoodsId() {
                return goodsId;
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

            public int getCityId() {
                return cityId;
            }

            public String getAddress() {
                return address;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserMobile() {
                return userMobile;
            }

            public String getCallName() {
                return callName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getRemark() {
                return remark;
            }

            public String getServiceTime() {
                return serviceTime;
            }

            public String getStaffStatusName() {
                return staffStatusName;
            }

            /**
             * The final amount as received; nothing here derives it from lowAmount, partAmount or
             * the cart lines.
             */
            public double getTotalPrice() {
                return totalPrice;
            }

            public double getLowAmount() {
                return lowAmount;
            }

            /**
             * An int, unlike the double totalPrice and lowAmount, so a sum with them widens to
             * double: 150.0 + 30 = 180.0.
             */
            public int getPartAmount() {
                return partAmount;
            }

            /**
             * This and the other list getters return the stored list itself, or null when absent,
             * so callers iterate only after a null check, and changes to the returned list change
             * this bean.
             */
            public List<UserImgsBean> getUserImgs() {
                return userImgs;
            }

            public List<StaffImgsBean> getStaffImgs() {
                return staffImgs;
            }

            public List<RateVosBean> getRateVos() {
                return rateVos;
            }

            public List<CartsBean> getCarts() {
                return carts;
            }

            /**
             * One photo held as a URL string; it has the same shape as StaffImgsBean but is a
             * separate type, so the two lists cannot be assigned to each other.
             */
            public static class UserImgsBean {

                public String imgUrl;

                public String getImgUrl() {
                    return imgUrl;
                }
            }

            public static class StaffImgsBean {

                public String imgUrl;

                public String getImgUrl() {
                    return imgUrl;
                }
            }

            /**
             * One rating: an int score and a content string that callers split on spaces to get
             * single tags, so "fast tidy" yields two tags.
             */
            public static class RateVosBean {

                public int score;
                //标签，以空格分隔
                public String content;

                public int getScore() {
                    return score;
                }

                public String getContent() {
                    return content;
                }
            }

            /**
             * One cart line with its ids, name, count and price; it is the only nested bean here
             * with setters, so a caller can change a line after parsing.
             */
            public static class CartsBean {

                /**
                 * cartId names the line itself, orderId links it back to its parent order, and
                 * goodsId and itemId point to what was bought.
                 */
                public String cartId;
                public String orderId;
                public String goodsId;
                public String itemId;
                public String itemName;
                public int num;
                public double price;

                public String getCartId() {
                    return cartId;
                }

                public void setCartId(String cartId) {
                    this.cartId = cartId;
                }

                public String getOrderId() {
                    return orderId;
                }

                public void setOrderId(String orderId) {
                    this.orderId = orderId;
                }

                public String getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(String goodsId) {
                    this.goodsId = goodsId;
                }

                public String getItemId() {
                    return itemId;
                }

                public void setItemId(String itemId) {
                    this.itemId = itemId;
                }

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
