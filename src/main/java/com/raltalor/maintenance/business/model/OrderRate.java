/*
 * One order rating: an id, the customer's content and score, and two reply texts, reply and
 * sellerReply.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * 订单评价：客户评价、服务人员回复、商家回复
 */
public class OrderRate implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;
    public String content;
    public int score;
    public String reply;
    public String sellerReply;
}
