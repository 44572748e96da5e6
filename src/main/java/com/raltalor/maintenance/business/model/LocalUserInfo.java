/*
 * Wraps the logged-in staff record so that it can be stored locally as one Serializable object.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 登录后保存在本地的用户（PreferenceUtils.setObject）
 */
public class LocalUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public StaffInfo staff;
}
