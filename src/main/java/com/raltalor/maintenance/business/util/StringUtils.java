/*
 * Blank test defined as the negation of StringUtil.hasText.
 */
package com.raltalor.maintenance.business.util;

import com.zongyou.library.util.StringUtil;

public class StringUtils {

    /** null、空串或只有空白 */
    public static boolean isBlank(String text) {
        return !StringUtil.hasText(text);
    }
}
