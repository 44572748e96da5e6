/*
 * Reply envelope carrying a list of GoodsCateList2 entries in data, plus the inherited BaseResult
 * fields.
 */
package com.raltalor.maintenance.business.model.result;

import com.raltalor.maintenance.business.model.GoodsCateList2;

import java.util.List;

public class GoodsCateList2Result extends BaseResult {
    private static final long serialVersionUID = 1L;
    public List<GoodsCateList2> data;
}
