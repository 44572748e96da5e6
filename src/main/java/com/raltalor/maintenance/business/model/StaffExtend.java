/*
 * Public double fields only; StaffInfo.Seller holds one of these as extend, so it travels inside
 * staff data.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 账户余额：总额、可提现、冻结
 */
public class StaffExtend implements Serializable {
    private static final long serialVersionUID = 1L;
    public double totalMoney;
    public double withdrawMoney;
    public double frozenMoney;
}
