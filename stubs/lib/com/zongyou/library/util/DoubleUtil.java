// 替身：替代未在仓库中发布的 zongyou 工具库中的 DoubleUtil（只含本应用调用的成员）
package com.zongyou.library.util;

import java.math.BigDecimal;

/**
 * 用 BigDecimal 计算，避免金额出现 0.1 + 0.2 这类误差
 */
public final class DoubleUtil {

    private DoubleUtil() {
    }

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double mul(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }
}
