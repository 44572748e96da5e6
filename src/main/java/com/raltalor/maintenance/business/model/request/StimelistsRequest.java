/*
 * Extends BaseResult with a list of StimelistsInfo entries in data, alongside the inherited status
 * fields.
 */
package com.raltalor.maintenance.business.model.request;

import com.raltalor.maintenance.business.model.StimelistsInfo;
import com.raltalor.maintenance.business.model.result.BaseResult;

import java.util.List;

public class StimelistsRequest extends BaseResult {

	private static final long serialVersionUID = -67720601104632221L;
	
	public List<StimelistsInfo> data;
}
