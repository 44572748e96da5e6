/*
 * Reply envelope whose DataBean bundles the subcategories with their items and the cart totals, so
 * one reply carries both the item lists and the cart summary.
 */
package com.raltalor.maintenance.business.model.map;

import com.raltalor.maintenance.business.model.result.BaseResult;

import java.io.Serializable;
import java.util.List;

public class GoodsTypeResultNew extends BaseResult {
    private static final long serialVersionUID = 1L;
    public DataBean data;

    public static class DataBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<GoodsTypeNew> goods;
        /** 购物车总件数 */
        public int totalAmount;
        /** 购物车总价 */
        public double totalPrice;
    }
}
