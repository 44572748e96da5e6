/*
 * Adds a getter for the code field it inherits from BaseResult and holds no data of its own.
 */
package com.raltalor.maintenance.business.model.map;

import com.raltalor.maintenance.business.model.result.BaseResult;

/**
 * 只看返回码的结果
 */
public class NewBaseResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public int getCode() {
        return code;
    }
}
