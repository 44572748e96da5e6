/*
 * Phone-number check that delegates entirely to RegexUtils.checkMobile.
 */
package com.raltalor.maintenance.business.util;

import com.veldalin.staff.utils.RegexUtils;

public class CheckUtils {

    /** 是否合法的手机号（与现行版本同一规则） */
    public static boolean isMobileNO(String mobile) {
        return RegexUtils.checkMobile(mobile);
    }
}
