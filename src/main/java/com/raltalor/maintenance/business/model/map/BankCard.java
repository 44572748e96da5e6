/*
 * Bank card record with private fields behind accessors; bank, bankNo and bankUsername each have a
 * getter and a setter, while sellerId has only a getter, so code outside the class can read it but
 * not assign it.
 */
package com.raltalor.maintenance.business.model.map;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankCard implements Serializable {
    private static final long serialVersionUID = 1L;
    private String bank;
    private String bankNo;
    private String bankUsername;
    private String sellerId;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankUsername() {
        return bankUsername;
    }

    public void setBankUsername(String bankUsername) {
        this.bankUsername = bankUsername;
    }

    public String getSellerId() {
        return sellerId;
    }
}
