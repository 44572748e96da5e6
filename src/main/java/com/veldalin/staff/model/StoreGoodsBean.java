package com.veldalin.staff.model;

import java.util.List;

/**
 * 修改仓库商品信息
 */
public class StoreGoodsBean {

    public double delivery;//配送费
    public double install;//安装费
    public String model;//商品型号
    public String name;//名称
    public String remark;//备注
    public int warranty;//保修期
    public long userId;//用户id
    public List<String> imglist;//图片列表
    /**
     * Base price. Delivery and install fees are kept in their own fields beside it.
     */
    public double price;//底价

    public int classify;//商品分类
}
