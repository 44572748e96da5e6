/*
 * Carries the store registration details entered in step one. Each field is set once in the
 * constructor and only read through getters, so an instance cannot change after creation. Being
 * Serializable lets the whole object travel to step two in one piece.
 */
package com.veldalin.staff.model;

import java.io.Serializable;

/**
 * 注册步骤一填写的信息，传给步骤二
 */
public class RegistInfo implements Serializable {

    private String companyName;//门店名称
    private String realName;//门店法人姓名
    private String mobile;//手机号
    private String code;//短信验证码
    private String pwd;//密码
    private String addressOfficial;//门店地址

    /**
     * Arguments are stored exactly as given, with no checks, so null or empty values pass through
     * unchanged.
     */
    public RegistInfo(String companyName, String realName, String mobile, String code, String pwd, String addressOfficial) {
        this.companyName = companyName;
        this.realName = realName;
        this.mobile = mobile;
        this.code = code;
        this.pwd = pwd;
        this.addressOfficial = addressOfficial;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }

    public String getPwd() {
        return pwd;
    }

    public String getAddressOfficial() {
        return addressOfficial;
    }
}
