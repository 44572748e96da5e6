/*
 * A platform product: an int id, a name, a summary, the purchase and retail unit prices, and two
 * arrays of image addresses, all filled through setters.
 */
package com.veldalin.staff.model;

/**
 * 平台商品（/api/items/list、/api/items/view）
 */
public class Goods {

    private int id;                 //商品id
    private String name;            //商品名称
    private String title;           //商品简介
    /**
     * Prices are doubles, so format them before display to hide binary rounding.
     */
    private double wholesalePrice;  //采购价
    private double retailPrice;     //零售价
    /**
     * Both image arrays stay null until set, so check them before reading mainImgs[0] or
     * contentImgs.length.
     */
    private String[] mainImgs;      //主图
    private String[] contentImgs;   //详情图

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getWholesalePrice() {
        return wholesalePrice;
    }

    public void setWholesalePrice(double wholesalePrice) {
        this.wholesalePrice = wholesalePrice;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String[] getMainImgs() {
        return mainImgs;
    }

    public void setMainImgs(String[] mainImgs) {
        this.mainImgs = mainImgs;
    }

    public String[] getContentImgs() {
        return contentImgs;
    }

    public void setContentImgs(String[] contentImgs) {
        this.contentImgs = contentImgs;
    }
}
