/*
 * BaseResult whose data holds one MessageStatusInfo, next to the inherited status fields.
 */
package com.raltalor.maintenance.business.model.result;

import com.raltalor.maintenance.business.model.MessageStatusInfo;

public class MsgStatusResultInfo extends BaseResult {
	private static final long serialVersionUID = 7705516087527691271L;
	public MessageStatusInfo data;
}
