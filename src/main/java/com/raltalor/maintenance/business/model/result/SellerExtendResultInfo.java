/*
 * BaseResult whose data holds one StaffExtend, next to the inherited status fields.
 */
package com.raltalor.maintenance.business.model.result;

import com.raltalor.maintenance.business.model.StaffExtend;

public class SellerExtendResultInfo extends BaseResult {
	private static final long serialVersionUID = 7705516087527691271L;
	public StaffExtend data;
}
