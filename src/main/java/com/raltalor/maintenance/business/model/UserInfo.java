/*
 * Declares no fields beyond its serialization version, so an instance carries no user data itself.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 本地保存的用户信息（退出登录时按类名清除）
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
