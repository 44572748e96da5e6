/*
 * A product category as an int id plus its display name, filled by JSON parsing through the
 * setters.
 */
package com.veldalin.staff.model;

/**
 * 采购商品分类（/api/items/category）
 */
public class Category {

    private int id;         //分类id
    private String name;    //分类名称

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
}
