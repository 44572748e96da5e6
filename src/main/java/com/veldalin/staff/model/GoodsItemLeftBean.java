/*
 * Left column of the charge item screen: data holds a list of goods ids and names. Public fields
 * take the parsed values, and only getters are offered.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 收费项目的左侧分类（goods/secondgoods）
 */
public class GoodsItemLeftBean {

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

        /**
         * Null when the response has no glist field, so check before iterating.
         */
        public List<GlistBean> glist;

        public List<GlistBean> getGlist() {
            return glist;
        }

        public static class GlistBean {

            public String goodsId;
            public String goodsName;

            public String getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }
        }
    }
}
