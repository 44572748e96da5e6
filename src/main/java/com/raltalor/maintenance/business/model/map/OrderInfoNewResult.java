/*
 * Reply envelope carrying a single OrderInfoNew in data together with the inherited BaseResult
 * fields.
 */
package com.raltalor.maintenance.business.model.map;

import com.raltalor.maintenance.business.model.result.BaseResult;

public class OrderInfoNewResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public OrderInfoNew data;
}
