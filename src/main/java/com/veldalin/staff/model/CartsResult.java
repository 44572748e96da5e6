package com.veldalin.staff.model;

/**
 * 购物车操作的返回（只作为字段类型声明，没有读取）
 */
public class CartsResult {
}
