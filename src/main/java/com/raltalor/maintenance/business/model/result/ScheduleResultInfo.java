/*
 * BaseResult whose data holds one ScheduleDayInfo, next to the inherited status fields.
 */
package com.raltalor.maintenance.business.model.result;

import com.raltalor.maintenance.business.model.ScheduleDayInfo;

public class ScheduleResultInfo extends BaseResult {
	private static final long serialVersionUID = 1L;
	public ScheduleDayInfo data;
}
