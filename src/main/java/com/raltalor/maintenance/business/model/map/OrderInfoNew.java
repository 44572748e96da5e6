/*
 * Full order record: it implements Serializable, and OrderServiceListFragment writes it into a
 * fragment Bundle and later lists its goods as the charged service items. Status arrives both as
 * the int code in status and as the ready-made text in orderStatusStr, and payment state is kept
 * apart in payStatus.
 */
package com.raltalor.maintenance.business.model.map;

import com.raltalor.maintenance.business.model.Goods;
import com.raltalor.maintenance.business.model.OrderRate;
import com.raltalor.maintenance.business.model.PointInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单（新接口）
 */
public class OrderInfoNew implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String sn;
    public int status;
    public int cityId;
    public String orderStatusStr;
    public String serviceTime;
    public String userName;
    public String mobile;
    public String address;
    public String buyRemark;
    public String goodsName;
    public double totalFee;
    public double payFee;
    /** 1 已支付 */
    public int payStatus;
    public String payment;
    public Promotion promotion;
    /**
     * Each entry is a StaffLog, a nested Serializable type, so writing the order into a Bundle
     * also serializes every log entry; Promotion is nested the same way for the same reason.
     */
    public List<StaffLog> staffLog;
    public OrderRate orderRate;
    public String buyerCancelContent;
    public String[] staffImages;
    public PointInfo mapPoint;
    /** 0 可抢，1 已被抢 */
    public int isRob;
    /** 已收费的服务项 */
    public List<Goods> goods;

    /** 使用的优惠 */
    public static class Promotion implements Serializable {
        private static final long serialVersionUID = 1L;
        public String promotionName;
    }

    /** 一条工作日志 */
    public static class StaffLog implements Serializable {
        private static final long serialVersionUID = 1L;
        public String content;
        public String createTime;
    }
}
