/*
 * A first-level charge category held as three strings: img, name and nextname.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 一级收费分类
 */
public class GoodsCateList1 implements Serializable {
    private static final long serialVersionUID = 1L;
    public String img;
    public String name;
    public String nextname;
}
