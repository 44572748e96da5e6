/*
 * Extends the newer order model with a barcode and the list of service items to inspect, so it can
 * be used wherever an OrderInfoNew is expected.
 */
package com.raltalor.maintenance.business.model;

import com.raltalor.maintenance.business.model.map.OrderInfoNew;

import java.util.List;

/**
 * 订单（旧接口）。与新接口的订单字段相同，另有检验用的条形码与服务项；
 * 回复评价、写日志返回的就是它，订单详情页当作 OrderInfoNew 读
 */
public class OrderInfo extends OrderInfoNew {
    private static final long serialVersionUID = 1L;
    public String barcode;
    public List<OrderServiceExpandInfo> orderServiceExpand;
}
