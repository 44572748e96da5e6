/*
 * Staff profile with public fields; the three balance values appear both directly on the staff and
 * again inside seller.extend as a StaffExtend, and the nested Seller class exists only to carry
 * that extend.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 服务人员
 */
public class StaffInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String name;
    public String mobile;
    public String avatar;
    public String brief;
    /** 常驻区域 */
    public String address;
    public double totalMoney;
    public double withdrawMoney;
    public double frozenMoney;
    public Seller seller;

    /** 所属商家，extend 中是账户余额 */
    public static class Seller implements Serializable {
        private static final long serialVersionUID = 1L;
        public StaffExtend extend;
    }
}
