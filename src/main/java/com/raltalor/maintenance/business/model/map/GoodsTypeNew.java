/*
 * A charge subcategory: id and name identify it, goods lists its OrderGoodsNew items, and num
 * counts the cart pieces in it.
 */
package com.raltalor.maintenance.business.model.map;

import java.io.Serializable;
import java.util.List;

/**
 * 收费项目的一个小类：其中的项目，以及购物车里属于该类的件数
 */
public class GoodsTypeNew implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public int num;
    /** 在该类中搜索过的关键字 */
    public String search;
    public List<OrderGoodsNew> goods;
}
