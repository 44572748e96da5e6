/*
 * Response-style model: the inherited BaseResult status fields plus a list of LeaveTimeInfo
 * entries in data.
 */
package com.raltalor.maintenance.business.model.request;

import com.raltalor.maintenance.business.model.LeaveTimeInfo;
import com.raltalor.maintenance.business.model.result.BaseResult;

import java.util.List;

public class LeaveTimeRequest extends BaseResult {

	private static final long serialVersionUID = -7559904887550209463L;
	
	public List<LeaveTimeInfo> data;

}
