/*
 * Maps the user's current service items: errorCode and errorMsg, plus a data object whose glist
 * holds the goods ids the user serves.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 用户当前的服务项目（/api/user/getservice）
 */
public class UserServiceType {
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
         * glist keeps the order the response gave.
         */
        private List<GlistBean> glist;

        public List<GlistBean> getGlist() {
            return glist;
        }

        public void setGlist(List<GlistBean> glist) {
            this.glist = glist;
        }

        /**
         * Each entry wraps only a goodsId string, so the list amounts to a list of ids. Nothing
         * here removes duplicates or checks that an id exists.
         */
        public static class GlistBean {
            private String goodsId;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }
        }
    }
}
