// 替身：替代未在仓库中发布的 zongyou 工具库中的 ArraysUtils（只含本应用调用的成员）
package com.zongyou.library.util;

import java.util.Collection;

public final class ArraysUtils {

    private ArraysUtils() {
    }

    /** null 或没有元素 */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
