/*
 * BaseResult whose data holds one OrderScheduleList, next to the inherited status fields.
 */
package com.raltalor.maintenance.business.model.result;

import com.raltalor.maintenance.business.model.OrderScheduleList;

public class OrderHistoryListResultInfo extends BaseResult {
	private static final long serialVersionUID = 7705516087527691271L;
	public OrderScheduleList data;
}
