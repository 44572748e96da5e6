/*
 * Maps one page of the warehouse goods list: errorCode and errorMsg, plus a page object whose list
 * holds the goods. Each item carries naming, a base price, a status code, fees, warranty months
 * and image strings. In the fee and warranty fields, zero means included, free or no warranty
 * rather than unknown.
 */
package com.veldalin.staff.model;

import java.util.List;

/**
 * 仓库商品列表（/api/storegoods/list）
 */
public class StroeGoodsResult {

    private String errorCode;
    private String errorMsg;
    private StoreGoodsVoPage data;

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

    public StoreGoodsVoPage getData() {
        return data;
    }

    public void setData(StoreGoodsVoPage data) {
        this.data = data;
    }

    /**
     * 一页商品
     */
    public static class StoreGoodsVoPage {
        /**
         * The page wraps only the list and carries no page number or total, so the caller must
         * track which page it asked for.
         */
        private List<StoreGoodsVo> list;

        public List<StoreGoodsVo> getList() {
            return list;
        }

        public void setList(List<StoreGoodsVo> list) {
            this.list = list;
        }

        /**
         * 一件仓库商品
         */
        public static class StoreGoodsVo {
            private String name;            //名称
            private String model;           //型号
            private double price;           //底价
            /**
             * status must be compared against each listed code. Only 0, 1 and 2 have their own
             * meanings, and every other value, for example 3 or -1, counts as paused.
             */
            private int status;             //0 正常销售 1 审核中 2 审核不通过 其他 暂停销售
            /**
             * install, delivery and warranty are primitives, so a field that is never set reads 0.
             * That looks the same as an explicit included, free or no-warranty value.
             */
            private double install;         //安装费，0 为包安装
            private double delivery;        //运费，0 为免运费
            private int warranty;           //保修月数，0 为不保修
            private List<String> imglist;   //图片

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getModel() {
                return model;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public double getInstall() {
                return install;
            }

            public void setInstall(double install) {
                this.install = install;
            }

            public double getDelivery() {
                return delivery;
            }

            public void setDelivery(double delivery) {
                this.delivery = delivery;
            }

            public int getWarranty() {
                return warranty;
            }

            public void setWarranty(int warranty) {
                this.warranty = warranty;
            }

            public List<String> getImglist() {
                return imglist;
            }

            public void setImglist(List<String> imglist) {
                this.imglist = imglist;
            }
        }
    }
}
