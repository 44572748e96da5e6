/*
 * Config reply; O2OService stores its data, token and key in preferences.
 */
package com.raltalor.maintenance.business.model.result;

import com.raltalor.maintenance.business.model.ConfigInfo;

public class ConfigResultInfo extends BaseResult {
	private static final long serialVersionUID = 4089453063810540343L;
	public ConfigInfo data;
}
