/*
 * Reply envelope whose data is the list of GoodCateListNew1 first-level charge categories.
 */
package com.raltalor.maintenance.business.model.map;

import com.raltalor.maintenance.business.model.result.BaseResult;

import java.util.List;

public class GoodsCateListNewResult1 extends BaseResult {
    private static final long serialVersionUID = 1L;
    public List<GoodCateListNew1> data;
}
