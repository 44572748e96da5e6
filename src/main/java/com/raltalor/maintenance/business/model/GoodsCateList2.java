/*
 * A second-level charge category with an id and a name; ChooseTwoCateListAdapter displays only the
 * name.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 二级收费分类
 */
public class GoodsCateList2 implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
}
