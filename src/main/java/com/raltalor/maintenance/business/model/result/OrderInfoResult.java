/*
 * BaseResult whose data holds a single OrderInfo, next to the inherited status fields.
 */
package com.raltalor.maintenance.business.model.result;

import com.raltalor.maintenance.business.model.OrderInfo;

public class OrderInfoResult extends BaseResult {
	private static final long serialVersionUID = -960737838835130831L;
	public OrderInfo data;
}
