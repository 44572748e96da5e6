/*
 * Service category response: a list of top-level categories, each with a name and its own list of
 * second-level entries, made of a goods id and a goods name. Both levels name their list field
 * data, so the outer getData returns categories and the inner one returns their children.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 服务分类（/api/goods/homegoods），list_type 0 维修、1 安装
 */
public class CategoryNewBean {
    private String errorCode;
    private String errorMsg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一级分类及其二级分类
     */
    public static class DataBean {
        private String name;
        /**
         * This data is the second-level list, not the response's data field.
         */
        private List<SecondaryDataBean> data;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<SecondaryDataBean> getData() {
            return data;
        }

        public void setData(List<SecondaryDataBean> data) {
            this.data = data;
        }

        public static class SecondaryDataBean {
            /**
             * Ids are kept as strings, so comparisons use equals rather than ==.
             */
            private String goodsId;
            private String goodsName;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }
        }
    }
}
