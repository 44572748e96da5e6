/*
 * Reply envelope carrying a list of OrderInfoNew orders in data, plus the inherited BaseResult
 * fields.
 */
package com.raltalor.maintenance.business.model.map;

import com.raltalor.maintenance.business.model.result.BaseResult;

import java.util.List;

public class OrderListResultInfo1 extends BaseResult {
    private static final long serialVersionUID = 1L;
    public List<OrderInfoNew> data;
}
